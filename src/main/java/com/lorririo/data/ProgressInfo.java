/*
 * Stores a position, URL and title. The position can be set but not read back, and the title is
 * read through getName, as there is no getTitle.
 */
package com.lorririo.data;

public class ProgressInfo {
	private int position;
	private String url;
	private String title;

	public String getUrl() {
		return url;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getName() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
