/*
 * Fetches the next page for ActivityMatch's matchId through the show videos URL, retrying on
 * mirror hosts until one succeeds. The result is staged in pendingMatches, with the expected list
 * size in currentSize.
 */
package com.lorririo.warvideostation;

import com.lorririo.application.App;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.DataManager;

/**
 * Loads one page of a match's videos the way ShowLoadTask loads a show's, into pendingMatches.
 */
class MatchLoadTask extends HostedTask {
	final ActivityMatch activity;
	
	MatchLoadTask(ActivityMatch activity) {
		super(activity);
		
		this.activity = activity;
	}
	
	@Override
	protected void onBefore() {
		// A refresh (page 0) replaces the list, so it counts from 0.
		activity.lastSize = activity.page == 0 ? 0 : activity.matches.size();
	}
	
	@Override
	protected void onResult(ResultStatus result) {
		if (activity.isActivityResumed()) {
			activity.handleResult(result);
		} else {
			activity.pendingResult = result;
			activity.pendingRefresh = true;
		}
	}
	
	@Override
	protected ResultStatus compute(Object... args) {
		// Incremented first, so a refresh that reset page to 0 requests page 1.
		activity.page += 1;
		String id = String.valueOf(activity.matchId);
		String url = RemoteConfig.getShowVideosUrl();
		boolean loaded = DataManager.getInstance().loadSearchVideos(url, id, activity.page);
		for (int i = 0; !loaded && i < App.getMirrorHosts().size(); i++) {
			loaded = DataManager.getInstance().loadSearchVideos(url.replace(RemoteConfig.getServerHost(), App.getMirrorHosts().get(i)), id, activity.page);
		}
		// Cleared even on failure, so a failed load stages nothing.
		activity.pendingMatches.clear();
		if (loaded)
			activity.pendingMatches.addAll(DataManager.getInstance().getSearchVideos());
		// Example: a lastSize of 20 plus 20 new items gives 40; after a refresh, 0 plus 15 gives
		// 15.
		activity.currentSize = activity.lastSize + activity.pendingMatches.size();
		return loaded ? ResultStatus.SUCCESS : ResultStatus.FAILED;
	}
}
