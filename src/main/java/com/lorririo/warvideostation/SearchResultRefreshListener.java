/*
 * Starts a SearchResultLoadTask for pull-to-refresh and load-more, resetting the page counter to 0
 * only for a refresh.
 */
package com.lorririo.warvideostation;

import com.lorririo.pulltorefreshview.PullToRefreshListView.OnRefreshListener;

class SearchResultRefreshListener implements OnRefreshListener {
	
	final ActivitySearchResult activity;
	
	SearchResultRefreshListener(ActivitySearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
        new SearchResultLoadTask(activity).execute();
	}

	@Override
	public void onRefresh() {
		// With page at 0, the task's onPreExecute counts previousCount from 0 and compute raises
		// page to 1, so the first page is fetched again.
		activity.page = 0;
        new SearchResultLoadTask(activity).execute();
	}
}
