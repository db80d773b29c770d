package com.lorririo.warvideostation;

import com.lorririo.application.App;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.DataManager;

class ShowLoadTask extends HostedTask {
	final ActivityShow activity;
	
	ShowLoadTask(ActivityShow activity) {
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
			activity.handleResult(result);
		} else {
			activity.loadState = result;
			activity.loading = true;
		}
	}
	
	@Override
	protected ResultStatus compute(Object... args) {
		// Incremented before loading: page 0 becomes 1.
		activity.page += 1;
		String url = RemoteConfig.getShowVideosUrl();
		// Primary getShowVideosUrl() URL first, then each mirror host in place of the getServerHost()
		// text; the first success wins.
		if(!DataManager.getInstance().loadSearchVideos(url, activity.showId, activity.page)) {
			for(int i = 0; i < App.getMirrorHosts().size(); i++) {
				String mirrorUrl = url.replace(RemoteConfig.getServerHost(), App.getMirrorHosts().get(i));
				if(DataManager.getInstance().loadSearchVideos(mirrorUrl, activity.showId, activity.page)) {
					return ResultStatus.SUCCESS;
				}
			}
			return ResultStatus.FAILED;
		} else {
			return ResultStatus.SUCCESS;
		}
	}
}
