/*
 * Holds VideoEntry items in a list created on the first getEntries call, so the getter never
 * returns null.
 */
package com.lorririo.data;

import java.util.ArrayList;
import java.util.List;

public class VideoEntryList {
	
	private List<VideoEntry> entries;

	public List<VideoEntry> getEntries() {
		if (entries == null) {
			entries = new ArrayList<VideoEntry>();
		}
		return entries;
	}

}
