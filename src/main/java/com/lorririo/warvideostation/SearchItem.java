package com.lorririo.warvideostation;

import com.lorririo.data.KeyValue;

/**
 * A search row. A non-null speaker means a speaker row; a null speaker means a remote keyword
 * carried in title.
 */
class SearchItem {
	public String title;
	public KeyValue speaker;
	
	final ActivitySearch activity;
	
	SearchItem(ActivitySearch activity) {
		this.activity = activity;
	}
}
