/*
 * Plain holder for a video's id, author, timestamp, title, thumbnail and URL.
 */
package com.lorririo.data;

public class VideoEntry {
	
	public String id;
	public String author;
	public long timestamp;
	public String title;
	public String thumbnail;
	public String url;

}
