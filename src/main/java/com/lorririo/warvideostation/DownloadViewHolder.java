/*
 * Holds one download row's title, date, size, detail, status and percent texts, plus its icon and
 * container, so a recycled row needs no fresh view lookups.
 */
package com.lorririo.warvideostation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row cache of child views, stored as the row view's tag by VideoListAdapter.getView.
 */
class DownloadViewHolder {
	final VideoListAdapter adapter;
	TextView titleView;
	TextView dateView;
	TextView sizeView;
	TextView detailView;
	ImageView iconView;
	TextView statusView;
	TextView percentView;
	View container;

	DownloadViewHolder(VideoListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
