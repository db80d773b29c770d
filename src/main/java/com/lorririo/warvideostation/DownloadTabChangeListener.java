/*
 * Keeps VideoListFragment's two tab buttons in step with its pager and reacts only to page
 * selection; the scroll callbacks do nothing. Both buttons are set on every call, so they can
 * never both end up selected.
 */
package com.lorririo.warvideostation;

import android.support.v4.view.ViewPager;

class DownloadTabChangeListener implements ViewPager.OnPageChangeListener {
	final VideoListFragment fragment;

	DownloadTabChangeListener(VideoListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Page 0 marks gamerTabButton selected. Every other page marks matchTabButton selected.
	 */
	@Override
	public void onPageSelected(int position) {
		// The selected tab's button is made unclickable, so only the other tab can be tapped.
		if (position == 0) {
			fragment.matchTabButton.setClickable(true);
			fragment.matchTabButton.setSelected(false);
			fragment.gamerTabButton.setClickable(false);
			fragment.gamerTabButton.setSelected(true);
		} else {
			fragment.matchTabButton.setClickable(false);
			fragment.matchTabButton.setSelected(true);
			fragment.gamerTabButton.setClickable(true);
			fragment.gamerTabButton.setSelected(false);
		}
	}

}
