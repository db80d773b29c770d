/*
 * Orders KeyValue entries by key without regard to case, so "apple" sorts before "Banana".
 */
package com.lorririo.warvideostation;

import com.lorririo.data.KeyValue;

import java.util.Comparator;

class FolderNameComparator implements Comparator<KeyValue> {

	final ActivityFolder activity;

	FolderNameComparator(ActivityFolder activity) {
		this.activity = activity;
	}

	public int compareFolders(KeyValue f1, KeyValue f2) {
		return f1.getKey().compareToIgnoreCase(f2.getKey());
	}

	/**
	 * Delegates to compareFolders; both keys must be non-null.
	 */
	@Override
	public int compare(KeyValue f1, KeyValue f2) {
		return compareFolders(f1, f2);
	}

}
