/*
 * Caches the title and icon views of one search row, kept as the row's tag.
 */
package com.lorririo.warvideostation;

import android.widget.ImageView;
import android.widget.TextView;

class SearchItemHolder {
	TextView titleView;
	ImageView iconView;
	
	final SearchItemAdapter adapter;
	
	SearchItemHolder(SearchItemAdapter adapter) {
		this.adapter = adapter;
	}
}
