package com.lorririo.warvideostation;

import com.lorririo.pulltorefreshview.PullToRefreshListView.OnRefreshListener;

class DetailRefreshListener implements OnRefreshListener {

    final ActivityDetail owner;

    DetailRefreshListener(ActivityDetail owner) {
        this.owner = owner;
    }

    /**
     * Pull-down refresh does nothing; only load-more starts work.
     */
    @Override
    public void onRefresh() {
        // Do nothing
    }

    @Override
    public void onLoadMore() {
        // A new CommentPageLoadTask is started on every load-more event.
        new CommentPageLoadTask(owner).start();
    }
}
