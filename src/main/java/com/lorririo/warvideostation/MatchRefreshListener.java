/*
 * Wires ActivityMatch's pull-to-refresh. Load-more keeps page, so the following page is fetched,
 * while refresh starts over from the first page.
 */
package com.lorririo.warvideostation;

import com.lorririo.pulltorefreshview.PullToRefreshListView.OnRefreshListener;

class MatchRefreshListener implements OnRefreshListener {
	final ActivityMatch activity;
	
	MatchRefreshListener(ActivityMatch activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
        new MatchLoadTask(activity).execute();
	}

	@Override
	public void onRefresh() {
		// Reset to 0 because compute increments page first, so a refresh loads page 1.
		activity.page = 0;
        new MatchLoadTask(activity).execute();
	}
}
