/*
 * Pull-to-refresh callbacks for the hero video list, each of which starts a HeroVideoLoadTask.
 */
package com.lorririo.warvideostation;

import com.lorririo.pulltorefreshview.PullToRefreshListView;

class HeroVideoRefreshListener implements PullToRefreshListView.OnRefreshListener {

	final ActivityHeroVideo activity;

	HeroVideoRefreshListener(ActivityHeroVideo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		new HeroVideoLoadTask(activity).start(new Object[] {});
	}

	@Override
	public void onRefresh() {
		// HeroVideoLoadTask increments page before loading, so 0 requests page 1; onLoadMore keeps
		// counting from the current page.
		activity.page = 0;
		new HeroVideoLoadTask(activity).start(new Object[] {});
	}

}
