/*
 * Fetches equipment data for activity.heroName from a fixed URL format, holds the reply in html
 * until onResult, and once parseEquips accepts it saves it in settings for that hero before
 * calling showEquips.
 */
package com.lorririo.warvideostation;

import android.text.TextUtils;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.common.HttpClient;

class HeroEquipTask extends HostedTask {

	final ActivityHeroEquip activity;
	/**
	 * The single %s takes the hero name exactly as it is, with no URL encoding.
	 */
	private String urlFormat = "http://db.duowan.com/lolcz/img/ku11/api/lolcz.php?championName=%s&limit=7";
	private String html = null;

	HeroEquipTask(ActivityHeroEquip activity) {
		super(activity);
		this.activity = activity;
	}
	
	@Override
	protected void onResult(ResultStatus result) {
		if (result == ResultStatus.SUCCESS) {
			App.getSettings().setFreeHeroEquip(activity.heroName, html);
			activity.showEquips();
		} else if (TextUtils.isEmpty(App.getSettings().getFreeHeroEquip(activity.heroName))) {
			int status = CommonUtils.getNetworkState();
			// A negative network state selects the network-error message.
			if (status >= 0) {
				CommonUtils.showToast(R.string.requesting_update_failed);
			} else {
				CommonUtils.showToast(R.string.network_error);
			}
		}
	}

	@Override
	protected ResultStatus compute(Object... params) { 
		String url = String.format(urlFormat, activity.heroName);
		html = HttpClient.get(url);
		// Success needs only a non-null parse result.
		if (ActivityHeroEquip.parseEquips(html) != null) {
			return ResultStatus.SUCCESS;
		}
		return ResultStatus.FAILED;
	}

}
