/*
 * Holds one album's values as plain public strings, counts and dates included, with no parsing or
 * checks.
 */
package com.lorririo.data;

/**
 * One album of the album list (element of AlbumList).
 */
public class Album {
	public String commentCount;
	public String coverHeight;
	public String coverUrl;
	public String coverWidth;
	public String created;
	public String galleryId;
	public String picsum;
	public String title;
	public String updated;
}
