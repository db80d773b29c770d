/*
 * Caches the four text views of one talking row, kept as the row's tag.
 */
package com.lorririo.warvideostation;

import android.widget.TextView;

class TalkHolder {
	TextView textView;
	TextView nameView;
	TextView timeView;

	TextView replyView;
	
	final TalkAdapter adapter;
	
	TalkHolder(TalkAdapter adapter) {
		this.adapter = adapter;
	}
}
