/*
 * Converts between JSON text and the data classes: stream and segment lists, videos, shows,
 * channel categories and live rooms, plus an encoded update notice. Most parsers return null when
 * the JSON is malformed or a required field is missing, but parseCategories and parseVideoInfos
 * always return a list that keeps the entries read before a failure. streamsToJson writes the
 * results array shape that parseSegments reads, and videoInfosToJson writes the keys that
 * parseVideoInfos reads.
 */
package com.lorririo.data;

import android.text.TextUtils;
import android.util.Base64;

import com.lorririo.application.App;
import com.lorririo.common.CacheStorage;
import com.lorririo.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	public static StreamList parseStreams(String data, VideoFormat format) {
		if (data == null || data.length() == 0) {
			return null;
		}

		// Picks the array under results: FLV reads "flv", MP4 reads "mp4", and any other value,
		// HD2 or null, falls through to "hd2".
		String key = format == VideoFormat.FLV ? "flv" : format == VideoFormat.MP4 ? "mp4" : "hd2";

		StreamList streamList = null;
		try {
			streamList = new StreamList();
			
			JSONObject json = new JSONObject(data);
			JSONArray results = json.getJSONObject("results").getJSONArray(key);
			for (int i = 0; i < results.length(); i++) {
				JSONObject result = (JSONObject) results.opt(i);
				
				StreamSegment segment = new StreamSegment();
				// seconds is optional and defaults to 0 through optInt, while url and size are
				// required; any failure is caught below and the whole result becomes null, not a
				// partial list.
				segment.setSeconds(result.optInt("seconds"));
				segment.setUrl(result.getString("url"));
				segment.setSize(result.getInt("size"));
				
				streamList.getStreams().add(segment);
			}
			
		} catch (Exception e) {
			streamList = null;
		}

		return streamList;
	}

	public static StreamList parseSegments(String data, String path) {
		if (data == null || data.length() == 0) {
			return null;
		}

		StreamList streamList = null;
		try {
			streamList = new StreamList();
			
			JSONObject json = new JSONObject(data);
			JSONArray results = json.getJSONArray("results");
			for (int i = 0; i < results.length(); i++) {
				JSONObject result = (JSONObject) results.opt(i);
				
				StreamSegment segment = new StreamSegment();
				// The URL does not come from the JSON: element i gets the cache path for index i
				// under path, so only size is required.
				segment.setUrl(CacheStorage.getSegmentPath(path, i));
				segment.setSeconds(result.optInt("seconds"));
				segment.setSize(result.getInt("size"));
				
				streamList.getStreams().add(segment);
			}
			
		} catch (Exception e) {
			streamList = null;
		}

		return streamList;
	}

	/**
	 * Writes {"results":[{url,size,seconds},...]}, the flat array that parseSegments reads rather
	 * than the per-format object that parseStreams reads; an empty list gives an empty results
	 * array.
	 */
	public static String streamsToJson(StreamList streamList) {
		if (streamList == null) {
			return null;
		}
		
		String json = null;
		try {
			JSONObject object = new JSONObject();
			JSONArray results = new JSONArray();
			List<StreamSegment> streams = streamList.getStreams();
			for (StreamSegment stream: streams) {
				JSONObject item = new JSONObject();
				item.put("url", stream.getUrl());
				item.put("size", stream.getSize());
				item.put("seconds", stream.getSeconds());
				results.put(item);
			}
			object.put("results", results);
			json = object.toString();
		} catch (JSONException e) {
			json = null;
		}
		
		return json;
	}
	
	public static String videoInfosToJson(List<VideoInfo> videos) {
		if (videos == null || videos.size() == 0) {
			return null;
		}
		
		String json = null;
		try {
			JSONObject object = new JSONObject();
			JSONArray results = new JSONArray();
			for (VideoInfo video: videos) {
				JSONObject result = new JSONObject();
				result.put("id", video.getId());
				result.put("title", video.getTitle());
				result.put("thumbnail", video.getThumbnail());
				result.put("duration", video.getDuration());
				result.put("view_count", video.getViewCount());
				result.put("comment_count", video.getCommentCount());
				result.put("up_count", video.getUpCount());
				result.put("down_count", video.getDownCount());
				result.put("published", video.getPublished());
				
				// user is written only when set, matching the optional user object that
				// parseVideoInfos reads.
				if (video.user != null) {
					JSONObject user = new JSONObject();
					user.put("id", video.user.id);
					user.put("name", video.user.name);
					user.put("link", video.user.link);
					result.put("user", user);
				}
				
				results.put(result);
			}
			object.put("results", results);
			json = object.toString();
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		
		return json;
	}
	
	/**
	 * Each show needs id, name, thumbnail, describe and published; describe goes to description.
	 * One missing field makes the whole result null.
	 */
	public static List<ShowInfo> parseShows(String data) {
		if (data == null || data.length() == 0) {
			return null;
		}
		
		List<ShowInfo> shows = null;
		try {
			shows = new ArrayList<ShowInfo>();
			JSONObject json = new JSONObject(data);
			JSONArray array = json.getJSONArray("shows");
			for (int i = 0; i < array.length(); i++) {
				ShowInfo show = new ShowInfo();
				JSONObject obj = (JSONObject) array.opt(i);
				show.id = obj.getString("id");
				show.name = obj.getString("name");
				show.thumbnail = obj.getString("thumbnail");
				show.description = obj.getString("describe");
				show.published = obj.getString("published");
				
				shows.add(show);
			}
			
		} catch (JSONException e) {
			shows = null;
		}
		
		return shows;
	}

	public static List<ChannelInfo> parseCategories(String channel) {
		// The JSON comes from the app settings, not from a parameter; channel only selects which
		// array to read.
		String data = App.getSettings().getFreeHero();
		
		// The list is created before parsing, so the method never returns null: missing settings
		// give an empty list, and an error midway keeps the channels read so far.
		List<ChannelInfo> list = new ArrayList<ChannelInfo>();
		if (data == null || data.length() == 0) {
			return list;
		}		
		
		try {
			JSONObject json = new JSONObject(data);
			JSONArray array = json.getJSONArray(channel);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = (JSONObject) array.opt(i);
				
				ChannelInfo channelInfo = new ChannelInfo();
				channelInfo.enName = object.getString("enName");
				channelInfo.cnName = object.getString("cnName");
				channelInfo.title = object.getString("title");
				list.add(channelInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public static LiveRoom parseLiveRoom(String data) {
		if (data == null || data.length() == 0) {
			return null;
		}
		
		LiveRoom room = null;
		try {
			JSONObject json = new JSONObject(data);
			// All four room fields under data are required; one missing makes the result null.
			JSONObject roomData = json.getJSONObject("data");

			room = new LiveRoom();
			room.gameName = roomData.getString("game_name");
			room.roomName = roomData.getString("room_name");
			room.rtmpLive = roomData.getString("rtmp_live");
			room.rtmpUrl = roomData.getString("rtmp_url");
			
		} catch (JSONException e) {
			e.printStackTrace();
			room = null;
		}
		
		return room;
	}
	
	/**
	 * Decodes the payload, logs it, and returns a one-element list holding the text between the
	 * first CDATA start tag and the end tag after it, or null when decoding fails or that text is
	 * absent or empty.
	 */
	public static List<Segment> parseUpdateText(String raw) {
		List<Segment> segments = null;
		String data = decodePayload(raw);
		
		if (!TextUtils.isEmpty(data)) {
			
			CommonUtils.log(data);
			
			String sTag = "<U><![CDATA[";
			String eTag = "]]></U>";
			int start = data.indexOf(sTag);
			if (start >= 0) {
				// Searching only the tail makes the end tag count only after the start tag, and it
				// makes end relative to the tail. For "x<U><![CDATA[hi]]></U>", start is 1, end is
				// 14, and update is tail 12..14, "hi".
				String tail = data.substring(start);
				int end = tail.indexOf(eTag);
				if (end >= 0) {
					String update = tail.substring(sTag.length(), end);
					if (!TextUtils.isEmpty(update)) {
						segments = new ArrayList<Segment>();
						segments.add(new Segment(update, 0));
					}
				}
			}
		}
		
		return segments;
	}
	
	public static List<VideoInfo> parseVideoInfos(String data) {
		// Returns a list even on null, empty or malformed input. All nine scalar fields are
		// required; a JSONException ends the loop, so entries added before the bad one are still
		// returned.
		List<VideoInfo> videos = new ArrayList<VideoInfo>();
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject object = new JSONObject(data);
				JSONArray results = object.getJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					JSONObject result = results.getJSONObject(i);
					VideoInfo video = new VideoInfo();
					video.setCommentCount(result.getString("comment_count"));
					video.setDownCount(result.getString("down_count"));
					video.setDuration(result.getString("duration"));
					video.setId(result.getString("id"));
					video.setPublished(result.getString("published"));
					video.setThumbnail(result.getString("thumbnail"));
					video.setTitle(result.getString("title"));
					video.setUpCount(result.getString("up_count"));
					video.setViewCount(result.getString("view_count"));
					
					if (result.has("user")) {
						JSONObject user = result.getJSONObject("user");
						video.user = new VideoAuthor();
						video.user.id = user.getString("id");
						video.user.name = user.getString("name");
						// Within user, id and name are required, but link falls back to an empty
						// string through optString.
						video.user.link = user.optString("link");
					}
					
					videos.add(video);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return videos;
	}
	
	// 256-byte XOR key for update payloads (placeholder)
    private static final byte[] xorKey = new byte[256];
	
	/**
	 * Reverses the payload encoding in three steps: hex pairs to bytes, XOR with the key, then
	 * Base64 to a string in the platform charset. Null or empty input, or a Base64 failure, gives
	 * null.
	 */
	private static String decodePayload(String src) {
		if (TextUtils.isEmpty(src)) {
			return null;
		}
		
		// Two hex digits make one byte, so an odd trailing character is dropped; for example "4a"
		// gives (4 << 4) | 10 = 74.
		byte[] tmp = new byte[src.length() / 2];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = (byte) ((Character.digit(src.charAt(2 * i), 16) << 4)
					| Character.digit(src.charAt(2 * i + 1), 16));
			tmp[i] &= 0xff;
		}

		byte[] dec = new byte[tmp.length];
		for (int i = 0; i < dec.length; i++) {
			// The key repeats every 256 bytes, so byte 256 uses key byte 0 again.
			dec[i] = (byte) (xorKey[i % 256] ^ tmp[i]);
		}

		try {
			return new String(Base64.decode(dec, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}	
	
}
