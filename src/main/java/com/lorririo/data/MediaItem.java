/*
 * Holds one news row as public fields, read count and video flag as ints and the rest as strings,
 * with no logic.
 */
package com.lorririo.data;

/**
 * One news row (element of MediaCatalog.getSections).
 */
public class MediaItem {
	public String artId;
	public String commentSum;
	public String commentUrl;
	public String content;
	public int hasVideo;
	public String id;
	public String photo;
	public int readCount;
	public String time;
	public String title;
	public String weight;
}
