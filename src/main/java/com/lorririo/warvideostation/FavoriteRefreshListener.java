/*
 * Pull-to-refresh callbacks for the favorites list, each of which starts a FavoriteLoadTask.
 */
package com.lorririo.warvideostation;

import com.lorririo.pulltorefreshview.PullToRefreshListView;

class FavoriteRefreshListener implements PullToRefreshListView.OnRefreshListener {

	final ActivityFavorite activity;

	FavoriteRefreshListener(ActivityFavorite activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		new FavoriteLoadTask(activity).start(new Object[] {});
	}

	@Override
	public void onRefresh() {
		// FavoriteLoadTask increments page before loading, so resetting to 0 requests page 1,
		// while onLoadMore keeps counting from the current page.
		activity.page = 0;
		new FavoriteLoadTask(activity).start(new Object[] {});
	}

}
