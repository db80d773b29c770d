/*
 * Downloads the detail HTML for activity.heroName, keeps it in html until onResult, and once
 * parseDetail accepts it stores it in settings for that hero before calling showDetail.
 */
package com.lorririo.warvideostation;

import android.text.TextUtils;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;

class HeroDetailTask extends HostedTask {

	final ActivityHeroDetail activity;
	private String html = null;

	HeroDetailTask(ActivityHeroDetail activity) {
		super(activity);
		this.activity = activity;
	}
	
	@Override
	protected void onResult(ResultStatus result) {
		if (result == ResultStatus.SUCCESS) {
			App.getSettings().setFreeHeroDetail(activity.heroName, html);
			activity.showDetail();
		} else if (TextUtils.isEmpty(App.getSettings().getFreeHeroDetail(activity.heroName))) {
			int status = CommonUtils.getNetworkState();
			// A negative network state gives the network-error toast, and any other value gives
			// update-failed.
			if (status >= 0) {
				CommonUtils.showToast(R.string.requesting_update_failed);
			} else {
				CommonUtils.showToast(R.string.network_error);
			}
		}
	}

	@Override
	protected ResultStatus compute(Object... params) { 
		String url = String.format(RemoteConfig.getHeroDetailUrl(), activity.heroName);
		html = HttpClient.get(url);
		// html is kept even on FAILED, but only SUCCESS writes it to settings.
		if (ActivityHeroDetail.parseDetail(html, activity.heroName) != null) {
			return ResultStatus.SUCCESS;
		}
		return ResultStatus.FAILED;
	}

}
