/*
 * Wraps a list of MediaInfo entries; the getter creates it on first call, so it never returns null
 * and callers add to it directly.
 */
package com.lorririo.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryList implements Serializable {

	private List<MediaInfo> categories;

	public List<MediaInfo> getCategories() {
		if (categories == null) {
			categories = new ArrayList<MediaInfo>();
		}
		return categories;
	}
}
