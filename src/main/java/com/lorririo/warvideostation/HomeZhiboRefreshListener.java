/*
 * Starts a ZhiboPageLoadTask for the zhibo list. Pull-to-refresh first resets zhiboPage to 0, so
 * the load restarts from the first page and onTabLoaded replaces the old entries.
 */
package com.lorririo.warvideostation;

import com.lorririo.pulltorefreshview.PullToRefreshListView.OnRefreshListener;

class HomeZhiboRefreshListener implements OnRefreshListener {
    final HomeTabFragment owner;

    HomeZhiboRefreshListener(HomeTabFragment tab) {
        owner = tab;
    }

    @Override
    public void onLoadMore() {
        new ZhiboPageLoadTask(owner).execute();
    }

    @Override
    public void onRefresh() {
        owner.zhiboPage = 0;
        new ZhiboPageLoadTask(owner).execute();
    }
}
