/*
 * Hides the soft keyboard once the talking list starts to scroll.
 */
package com.lorririo.warvideostation;

import android.widget.AbsListView;

class TalkScrollListener implements AbsListView.OnScrollListener {

	final ActivityTalking activity;
	
	TalkScrollListener(ActivityTalking activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// do nothing
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any state other than idle, whether touch scrolling or a fling, closes the keyboard;
		// returning to idle does nothing.
		if (scrollState != SCROLL_STATE_IDLE) {
			activity.hideKeyboard();
		}
	}

}
