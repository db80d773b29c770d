package com.lorririo.config;

import android.os.Environment;

/**
 * Folders on external storage, each ending in "/".
 */
public class StoragePaths {

	public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/warvideostation/";
	public static final String videosPath = rootPath + "videos/";
	public static final String thumbnailPath = rootPath + "thumbnails/";
	public static final String albumsPath = rootPath + "albums/";
}
