/*
 * Keeps a list of albums that is created on first read, so readers get an empty list rather than
 * null.
 */
package com.lorririo.data;

import java.util.ArrayList;
import java.util.List;

public class AlbumList {

	private List<Album> albums;

	/**
	 * Created on first call, so callers never get null.
	 */
	public List<Album> getAlbums() {
		if (albums == null) {
			albums = new ArrayList<Album>();
		}
		return albums;
	}
}
