/*
 * Downloads the hero tag JSON and checks that it holds "all" and "free" arrays. compute keeps the
 * raw text in json for onResult. On success, onResult writes it to settings before
 * HeroCache.reload and the pager refresh run. On failure with no cached data, it shows a toast.
 */
package com.lorririo.warvideostation;

import android.text.TextUtils;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HeroTagsTask extends HostedTask {

	final ActivityHero activity;
	private String json = null;

	HeroTagsTask(ActivityHero activity) {
		super(activity);
		this.activity = activity;
	}
	
	/**
	 * The check is only structural: non-empty text whose root has both arrays passes, and their
	 * contents go unchecked; bad JSON or a missing key throws JSONException, which is logged and
	 * gives false.
	 */
	private boolean parseJson() {
		boolean result = false;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject root = new JSONObject(json);
				JSONArray all = root.getJSONArray("all");
				JSONArray free = root.getJSONArray("free");
				if (all != null && free != null) {
					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onResult(ResultStatus result) {
		if (result == ResultStatus.SUCCESS) {
			App.getSettings().setFreeHero(json);
			com.lorririo.warvideostation.hero.HeroCache.getInstance().reload();
			
			activity.pagerAdapter.refreshFragments();
		} else if (TextUtils.isEmpty(App.getSettings().getFreeHero())) {
			int status = CommonUtils.getNetworkState();
			if (status >= 0) {
				CommonUtils.showToast(R.string.requesting_update_failed);
			} else {
				CommonUtils.showToast(R.string.network_error);
			}
		}
	}

	@Override
	protected ResultStatus compute(Object... params) { 
		json = HttpClient.get(RemoteConfig.getHeroTagsUrl());
		if (parseJson()) {
			return ResultStatus.SUCCESS;
		}
		return ResultStatus.FAILED;
	}

}
