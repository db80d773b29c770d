/*
 * Starts a ShowLoadTask for pull-to-refresh and load-more; only a refresh resets the page counter.
 */
package com.lorririo.warvideostation;

import com.lorririo.pulltorefreshview.PullToRefreshListView.OnRefreshListener;

class ShowRefreshListener implements OnRefreshListener {
	final ActivityShow activity;
	
	ShowRefreshListener(ActivityShow activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
        new ShowLoadTask(activity).execute();
	}

	@Override
	public void onRefresh() {
		// Page 0 makes ShowLoadTask count previousCount from 0 and fetch page 1 again.
		activity.page = 0;
        new ShowLoadTask(activity).execute();
	}
}
