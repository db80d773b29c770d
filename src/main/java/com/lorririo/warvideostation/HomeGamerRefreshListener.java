/*
 * Starts a GamerPageLoadTask for the gamer list. Pull-to-refresh first resets gamerPage to 0, so
 * the load restarts from the first page and onTabLoaded replaces the old items.
 */
package com.lorririo.warvideostation;

import com.lorririo.pulltorefreshview.PullToRefreshListView.OnRefreshListener;

class HomeGamerRefreshListener implements OnRefreshListener {
    final HomeTabFragment owner;

    HomeGamerRefreshListener(HomeTabFragment tab) {
        owner = tab;
    }

    @Override
    public void onLoadMore() {
        new GamerPageLoadTask(owner).execute();
    }

    @Override
    public void onRefresh() {
        owner.gamerPage = 0;
        new GamerPageLoadTask(owner).execute();
    }
}
