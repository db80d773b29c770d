package com.lorririo.common;

import android.content.Context;

import com.lorririo.application.App;
import com.lorririo.data.CacheEntry;
import com.lorririo.data.JsonParser;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Where downloads live: each media id has a folder under the video save path holding its
 * segment files. The entries themselves are stored per user in the app's private files.
 */
public class CacheStorage {

	/** The media's folder; the download is dropped from the list when it is gone. */
	public static String getFilePath(String mediaId) {
		return App.getSettings().getVideoSavePath() + mediaId;
	}

	/** The file of segment index, with its folder created. */
	public static String getSegmentPath(String mediaId, int index) {
		File dir = new File(getFilePath(mediaId));
		dir.mkdirs();
		return new File(dir, index + ".mp4").getPath();
	}

	private static File entryDir() {
		File dir = new File(App.getInstance().getDir("entries", Context.MODE_PRIVATE),
				CommonUtils.toCacheFileName(App.getSettings().getUserId()));
		dir.mkdirs();
		return dir;
	}

	public static synchronized List<CacheEntry> loadAll() {
		List<CacheEntry> list = new ArrayList<CacheEntry>();
		File[] files = entryDir().listFiles();
		if (files == null)
			return list;
		for (File file : files) {
			try {
				byte[] data = new byte[(int) file.length()];
				FileInputStream in = new FileInputStream(file);
				int read = 0;
				while (read < data.length)
					read += in.read(data, read, data.length - read);
				in.close();
				list.add(fromJson(new JSONObject(new String(data, "UTF-8"))));
			} catch (Exception e) {
				file.delete();
			}
		}
		return list;
	}

	/** Also makes the media's folder, so the entry is kept while it waits for a download slot. */
	public static synchronized void saveEntry(CacheEntry entry) {
		new File(getFilePath(entry.getMediaId())).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(entryDir(), entry.getMediaId()));
			out.write(toJson(entry).toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Deletes the stored entry and the downloaded files. */
	public static synchronized void deleteCache(String mediaId) {
		new File(entryDir(), mediaId).delete();
		File dir = new File(getFilePath(mediaId));
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files)
				file.delete();
		}
		dir.delete();
	}

	private static JSONObject toJson(CacheEntry entry) throws Exception {
		JSONObject json = new JSONObject();
		json.put("mediaId", entry.getMediaId());
		json.put("index", entry.getSourceType());
		json.put("localPath", entry.getPublished());
		json.put("fileName", entry.getDuration());
		json.put("quality", entry.getQuality());
		json.put("state", entry.getState());
		json.put("url", entry.getTitle());
		json.put("coverUrl", entry.getCoverUrl());
		json.put("totalBytes", entry.getTotalBytes());
		json.put("downloadedBytes", entry.getDownloadedBytes());
		json.put("priority", entry.getPriority());
		json.put("currentSegment", entry.getCurrentSegment());
		json.put("bufferedBytes", entry.getBufferedBytes());
		json.put("segments", JsonParser.streamsToJson(entry.getSegments()));
		return json;
	}

	private static CacheEntry fromJson(JSONObject json) {
		CacheEntry entry = new CacheEntry();
		entry.setMediaId(json.optString("mediaId"));
		entry.setSourceType(json.optInt("index"));
		entry.setPublished(json.optString("localPath", null));
		entry.setDuration(json.optString("fileName", null));
		entry.setQuality(json.optInt("quality"));
		// No worker survives a restart: a download that was running or waiting, or paused
		// without a save, comes back paused.
		int state = json.optInt("state");
		entry.setState(state == 1 || state == 4 ? 0 : state);
		entry.setTitle(json.optString("url", null));
		entry.setCoverUrl(json.optString("coverUrl", null));
		entry.setTotalBytes(json.optInt("totalBytes"));
		entry.setDownloadedBytes(json.optInt("downloadedBytes"));
		entry.setPriority(json.optInt("priority"));
		entry.setCurrentSegment(json.optInt("currentSegment"));
		entry.setBufferedBytes(json.optInt("bufferedBytes"));
		entry.setSegments(JsonParser.parseSegments(json.optString("segments", null), entry.getMediaId()));
		return entry;
	}
}
