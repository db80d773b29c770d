/*
 * Orders cache entries for VideoListFragment by their published text, newest first.
 */
package com.lorririo.warvideostation;

import com.lorririo.data.CacheEntry;

import java.util.Comparator;

class NewestFirstComparator implements Comparator<CacheEntry> {
	final VideoListFragment	fragment;

	NewestFirstComparator(VideoListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Descending, case-insensitive order by the published date, so the newest entry comes first:
	 * "b..." sorts before "A...".
	 */
	public int compareDates(CacheEntry o1, CacheEntry o2) {
        // The strings are compared as text, so this matches date order only when every date uses
        // one fixed-width form with the largest unit first.
        return o2.getPublished().compareToIgnoreCase(o1.getPublished());
    }

	@Override
	public int compare(CacheEntry lhs, CacheEntry rhs) {
		return compareDates(lhs, rhs);
	}
}
