/*
 * Starts a TalkLoadTask for pull-to-refresh and load-more; only a refresh resets the page counter.
 */
package com.lorririo.warvideostation;

import com.lorririo.pulltorefreshview.PullToRefreshListView.OnRefreshListener;

class TalkRefreshListener implements OnRefreshListener {

	final ActivityTalking activity;
	
	TalkRefreshListener(ActivityTalking activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
        new TalkLoadTask(activity).execute();
	}

	@Override
	public void onRefresh() {
		// Page 0 makes TalkLoadTask count previousCount from 0 and fetch page 1 again.
		activity.page = 0;
        new TalkLoadTask(activity).execute();
	}

}
