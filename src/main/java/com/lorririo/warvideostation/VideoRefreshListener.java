package com.lorririo.warvideostation;

import com.lorririo.pulltorefreshview.PullToRefreshListView.OnRefreshListener;

/**
 * Starts a VideoPageLoadTask for pull-to-refresh and load-more on the video list.
 */
class VideoRefreshListener implements OnRefreshListener {

	final ActivityVideo activity;
	
	VideoRefreshListener(ActivityVideo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
        new VideoPageLoadTask(activity).execute();
	}

	@Override
	public void onRefresh() {
		// Only a refresh resets page to 0 before the task starts; load-more keeps the current page
		// value.
		activity.page = 0;
        new VideoPageLoadTask(activity).execute();
	}
}
