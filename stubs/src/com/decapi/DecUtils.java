/*
 * Stand-in for the decoder SDK com.decapi.DecUtils, which hides its own strings and cannot be had.
 * It decodes nothing: getDownloadUrl gives the stand-in server's source URL for an id and quality
 * preset, decrypt returns the text as it is, and the parse methods read the stand-in server's plain
 * JSON {"results":[{"url":…,"size":…,"seconds":…}]}.
 */
package com.decapi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lorririo.config.RemoteConfig;
import com.lorririo.data.Segment;
import com.lorririo.data.StreamList;
import com.lorririo.data.StreamSegment;

public class DecUtils {

	/** The source URL of a video at a quality preset (1 MP4, 7 HD2, 5 FLV). */
	public static String getDownloadUrl(String id, int preset) {
		return RemoteConfig.getServer() + "/source?id=" + id + "&preset=" + preset;
	}

	/** Returns the text as it is. */
	public static String decrypt(String text) {
		return text;
	}

	/** The pieces to play, or null when the text is not a source list. */
	public static List<Segment> parsePlayUrl(String text) {
		JSONArray results = results(text);
		if (results == null) {
			return null;
		}
		List<Segment> segments = new ArrayList<Segment>();
		for (int i = 0; i < results.length(); i++) {
			JSONObject item = results.optJSONObject(i);
			segments.add(new Segment(item.optString("url"), item.optInt("seconds")));
		}
		return segments;
	}

	/** The pieces with their sizes, or null when the text is not a source list. */
	public static StreamList parseControlAttr(String text) {
		JSONArray results = results(text);
		if (results == null) {
			return null;
		}
		StreamList list = new StreamList();
		for (int i = 0; i < results.length(); i++) {
			JSONObject item = results.optJSONObject(i);
			StreamSegment segment = new StreamSegment();
			segment.setUrl(item.optString("url"));
			segment.setSize(item.optInt("size"));
			segment.setSeconds(item.optInt("seconds"));
			list.getStreams().add(segment);
		}
		return list;
	}

	private static JSONArray results(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			return new JSONObject(text).getJSONArray("results");
		} catch (JSONException e) {
			return null;
		}
	}
}
