/*
 * Starts a MatchPageLoadTask for the match list. Pull-to-refresh first resets matchPage to 0, so
 * the load restarts from the first page and onTabLoaded replaces the old items.
 */
package com.lorririo.warvideostation;

import com.lorririo.pulltorefreshview.PullToRefreshListView.OnRefreshListener;

class HomeMatchRefreshListener implements OnRefreshListener {
    final HomeTabFragment owner;

    HomeMatchRefreshListener(HomeTabFragment tab) {
        owner = tab;
    }

    @Override
    public void onLoadMore() {
        new MatchPageLoadTask(owner).execute();
    }

    @Override
    public void onRefresh() {
        owner.matchPage = 0;
        new MatchPageLoadTask(owner).execute();
    }
}
