package com.lorririo.warvideostation;

import com.lorririo.application.App;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.DataManager;

class TalkLoadTask extends HostedTask {
	final ActivityTalking activity;
	
	TalkLoadTask(ActivityTalking activity) {
		super(activity);
		
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Item count before this load, taken on the UI thread; a refresh (page 0) replaces the
		// list, so it counts from 0.
		activity.previousCount = activity.page == 0 ? 0 : activity.items.size();
	}
	
	@Override
	protected void onPostExecute(ResultStatus result) {
		if (activity.isActivityResumed()) {
			activity.handleLoadResult(result);		
		} else {
			activity.lastResult = result;
			activity.needRefresh = true;
		}
	}
	
	@Override
	protected ResultStatus compute(Object... args) {
		// Incremented before loading: page 0 becomes 1.
		activity.page += 1;
		String key = RemoteConfig.getApiKey();
		String url = RemoteConfig.getFeedbackListUrl();
		
		int result = DataManager.getInstance().loadHotComments(url, key, activity.page);
		if(result == DataManager.RESULT_OK) {
			return ResultStatus.SUCCESS;
		}
		// Code 2 stops at once and returns EXCEPTION; only other failure codes go on to the
		// substituted URLs.
		if(result == DataManager.RESULT_REFUSED) {
			return ResultStatus.EXCEPTION;
		}
		
		// Retries with the getServerHost() text replaced by each mirror host, using the same code
		// mapping.
		for(int i = 0; i < App.getMirrorHosts().size(); i++) {
			String mirrorUrl = url.replace(RemoteConfig.getServerHost(), App.getMirrorHosts().get(i));
			result = DataManager.getInstance().loadHotComments(mirrorUrl, key, activity.page);
			if(result == DataManager.RESULT_OK) {
				return ResultStatus.SUCCESS;
			}
			if(result == DataManager.RESULT_REFUSED) {
				return ResultStatus.EXCEPTION;
			}
		}
		return ResultStatus.FAILED;
	}
}
