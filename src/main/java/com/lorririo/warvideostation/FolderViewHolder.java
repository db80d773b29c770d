/*
 * Per-row cache of the name TextView, saved as a row view's tag by FolderListAdapter.
 */
package com.lorririo.warvideostation;

import android.widget.TextView;

class FolderViewHolder {

	final FolderListAdapter adapter;

	FolderViewHolder(FolderListAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView nameView;

}
