package com.lorririo.warvideostation;

import com.lorririo.data.KeyValue;

/**
 * A search row. A non-null video means a recent item; a null video means a remote keyword carried
 * in title.
 */
class SearchItem {
	public String title;
	public KeyValue video;
	
	final ActivitySearch activity;
	
	SearchItem(ActivitySearch activity) {
		this.activity = activity;
	}
}
