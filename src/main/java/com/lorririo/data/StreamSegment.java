/*
 * One segment of a stream, with its URL, size and length in seconds. When JsonParser fills it, the
 * URL is either the one from the JSON or a local cache path.
 */
package com.lorririo.data;

import java.io.Serializable;

public class StreamSegment implements Serializable {
	
	private String url;
	private int size;
	private int seconds;

	public String getUrl() {
		return this.url;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSize() {
		return this.size;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public int getSeconds() {
		return this.seconds;
	}
}
