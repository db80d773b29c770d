/*
 * Ordered list of stream segments, created on the first getStreams call so it is never null;
 * JsonParser appends to it directly.
 */
package com.lorririo.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StreamList implements Serializable {
	
	private List<StreamSegment> streams;

	public List<StreamSegment> getStreams() {
		if (streams == null) {
			streams = new ArrayList<StreamSegment>();
		}
		return streams;
	}

}
