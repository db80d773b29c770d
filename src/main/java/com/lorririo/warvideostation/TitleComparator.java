package com.lorririo.warvideostation;

import com.lorririo.data.CacheEntry;

import java.util.Comparator;

class TitleComparator implements Comparator<CacheEntry> {
	final VideoListFragment	fragment;

	TitleComparator(VideoListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Descending, case-insensitive order by getPublished: "b..." sorts before "A...".
	 */
	public int compareTitles(CacheEntry o1, CacheEntry o2) {
        return o2.getPublished().compareToIgnoreCase(o1.getPublished());
    }

	@Override
	public int compare(CacheEntry lhs, CacheEntry rhs) {
		return compareTitles(lhs, rhs);
	}
}
