/*
 * Fetches paged lists from the server through HttpClient, parses each JSON body and keeps only the
 * latest page of each list in one process-wide instance. Every loadX builds its URL, reads the
 * body, collects the rows in a new list, and replaces the stored list only after the whole page
 * parsed, so a failed load leaves the previous page in place. Video loads report true or false,
 * comment loads report the RESULT_ codes, and the profile is parsed into userInfo. The getters
 * hand out the stored lists themselves, so a later load changes what an earlier caller holds.
 */
package com.lorririo.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;

/**
 * Loads the server's lists page by page. Each loadX fetches one page and keeps it as the list that
 * getX returns (the last page loaded); the signed-in user's profile is kept too.
 * <p>
 * Video lists come as {"results":[…]} (JsonParser.parseVideoInfos), comments as
 * {"total":N,"comments":[{"id","content","published","user":{"id","name"}}]}, live rooms as
 * {"data":[{"room_id","room_name","online"}]}, the profile as
 * {"id","name","description","avatar","avatar_large"}.
 */
public class DataManager {

	/** Comment loads: a page was read (it may hold nothing). */
	public static final int RESULT_OK = 1;
	/** Comment loads: the server answered with something other than a page (its refusal); no retry. */
	public static final int RESULT_REFUSED = 2;
	/** Comment loads: no answer; the callers try the mirror hosts. */
	public static final int RESULT_FAILED = 0;

	/**
	 * Created by getInstance on first use and set back to null by clearInstance.
	 */
	private static DataManager instance;

	/**
	 * Each list is created once and afterwards only cleared and refilled, so references from the
	 * getters stay current until clearInstance replaces the whole instance.
	 */
	private List<VideoInfo> channelVideos = new ArrayList<VideoInfo>();
	private List<VideoInfo> recentVideos = new ArrayList<VideoInfo>();
	private List<VideoInfo> favoriteVideos = new ArrayList<VideoInfo>();
	private List<VideoInfo> hotVideos = new ArrayList<VideoInfo>();
	private List<VideoInfo> searchVideos = new ArrayList<VideoInfo>();
	private List<VideoInfo> userVideos = new ArrayList<VideoInfo>();
	private List<VideoEntry> liveRooms = new ArrayList<VideoEntry>();
	private List<SessionInfo> hotComments = new ArrayList<SessionInfo>();
	private List<SessionInfo> videoComments = new ArrayList<SessionInfo>();
	private List<ProgramEntry> userComments = new ArrayList<ProgramEntry>();
	private UserInfo userInfo;

	private DataManager() {
	}

	/**
	 * Synchronized so two threads making the first call cannot each create an instance.
	 */
	public static synchronized DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	/** Drops the instance and everything it holds; the next getInstance starts empty. */
	public void clearInstance() {
		// Locks the class, the monitor the static synchronized getInstance also holds, so a reset
		// cannot interleave with a creation.
		synchronized (DataManager.class) {
			instance = null;
		}
	}

	private static String page(String url, int page) {
		// Adds the page parameter with ? when url has no query yet and with & otherwise:
		// page("a?x=1", 3) gives "a?x=1&page=3", page("a", 3) gives "a?page=3".
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "page=" + page;
	}

	/** The videos of the page at url, or null when there is no answer or it is not a video list. */
	private static List<VideoInfo> fetchVideos(String url) {
		String body = HttpClient.get(url);
		if (body == null) {
			return null;
		}
		// Only checks that the body is a JSON object holding a results array; the array read here
		// is dropped and parseVideoInfos parses the body again. A body that is not JSON, or that
		// lacks results, comes back as null and never reaches the parser.
		try {
			new JSONObject(body).getJSONArray("results");
		} catch (JSONException e) {
			return null;
		}
		return JsonParser.parseVideoInfos(body);
	}

	/**
	 * Replaces target's content with page and returns true, or leaves target untouched and returns
	 * false when page is null; an empty page still clears target.
	 */
	private static boolean keep(List<VideoInfo> target, List<VideoInfo> page) {
		if (page == null) {
			return false;
		}
		target.clear();
		target.addAll(page);
		return true;
	}

	public boolean loadChannelVideos(String url, int page) {
		return keep(channelVideos, fetchVideos(page(url, page)));
	}

	public List<VideoInfo> getChannelVideos() {
		return channelVideos;
	}

	public boolean loadRecentVideos(String url, int page) {
		return keep(recentVideos, fetchVideos(page(url, page)));
	}

	public List<VideoInfo> getRecentVideos() {
		return recentVideos;
	}

	public boolean loadFavoriteVideos(String token, int page) {
		// The URL already has ? from access_token, so page() joins with &: token T and page 2 give
		// "...?access_token=T&page=2".
		return keep(favoriteVideos,
				fetchVideos(page(RemoteConfig.getFavoriteListUrl() + "?access_token=" + token, page)));
	}

	public List<VideoInfo> getFavoriteVideos() {
		return favoriteVideos;
	}

	/** Videos of a tag or keyword (already URL-encoded), in the given order. */
	public boolean loadTagVideos(String url, String keyword, int page, String order) {
		// keyword and order are appended as given; the results land in hotVideos, the list
		// getHotVideos returns.
		return keep(hotVideos,
				fetchVideos(page(url + "?tag=" + keyword + "&orderby=" + order, page)));
	}

	public List<VideoInfo> getHotVideos() {
		return hotVideos;
	}

	public boolean loadSearchVideos(String url, String showId, int page) {
		return keep(searchVideos, fetchVideos(page(url + "?show_id=" + showId, page)));
	}

	public List<VideoInfo> getSearchVideos() {
		return searchVideos;
	}

	/** query is appended as it is, e.g. "name&page=2". */
	public boolean loadUserVideos(String url, String query) {
		// page() is not used here, so paging must already be inside query; url plus query is the
		// whole request.
		return keep(userVideos, fetchVideos(url + query));
	}

	public List<VideoInfo> getUserVideos() {
		return userVideos;
	}

	/** Live rooms: the title goes to id, the online count to timestamp, the room id to thumbnail. */
	public boolean loadLiveRooms(String url, int page) {
		String body = HttpClient.get(page(url, page));
		if (body == null) {
			return false;
		}
		try {
			// A missing key or wrong type in any room throws and drops the whole page; because
			// rows are built in entries first, liveRooms keeps its previous page in that case.
			JSONArray rooms = new JSONObject(body).getJSONArray("data");
			List<VideoEntry> entries = new ArrayList<VideoEntry>();
			for (int i = 0; i < rooms.length(); i++) {
				JSONObject room = rooms.getJSONObject(i);
				VideoEntry entry = new VideoEntry();
				entry.id = room.getString("room_name");
				entry.timestamp = room.getLong("online");
				entry.thumbnail = room.getString("room_id");
				entries.add(entry);
			}
			// An empty data array still clears liveRooms and returns true.
			liveRooms.clear();
			liveRooms.addAll(entries);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public List<VideoEntry> getLiveRooms() {
		return liveRooms;
	}


	/**
	 * Comment rows: id in userName (the reply target), text in nickname, time in avatar, author
	 * name as the player's name.
	 */
	private static int parseSessions(String body, List<SessionInfo> target) {
		// No body means no answer, reported as RESULT_FAILED so callers can try another host.
		if (body == null) {
			return RESULT_FAILED;
		}
		try {
			// Any JSON error, such as a missing comments array or a comment lacking id, content,
			// published or user.name, counts as a refusal (RESULT_REFUSED), and target keeps its
			// previous rows.
			JSONArray comments = new JSONObject(body).getJSONArray("comments");
			List<SessionInfo> rows = new ArrayList<SessionInfo>();
			for (int i = 0; i < comments.length(); i++) {
				JSONObject comment = comments.getJSONObject(i);
				SessionInfo row = new SessionInfo();
				row.setUserName(comment.getString("id"));
				row.setNickname(comment.getString("content"));
				row.setAvatar(comment.getString("published"));
				ProgressInfo author = new ProgressInfo();
				author.setTitle(comment.getJSONObject("user").getString("name"));
				row.setPlayer(author);
				rows.add(row);
			}
			// An empty comments array still clears target and yields RESULT_OK.
			target.clear();
			target.addAll(rows);
			return RESULT_OK;
		} catch (JSONException e) {
			return RESULT_REFUSED;
		}
	}

	/** Feedback board comments: 1 a page, 2 refused, 0 no answer. */
	public int loadHotComments(String url, String key, int page) {
		// The page follows client_id: url "u", key "K" and page 2 give "u?client_id=K&page=2".
		return parseSessions(HttpClient.get(page(url + "?client_id=" + key, page)), hotComments);
	}

	public List<SessionInfo> getHotComments() {
		return hotComments;
	}

	/** Comments of a video: 1 a page, 2 refused, 0 no answer. */
	public int loadVideoComments(String url, String videoId, int page) {
		return parseSessions(HttpClient.get(page(url + "?video_id=" + videoId, page)), videoComments);
	}

	public List<SessionInfo> getVideoComments() {
		return videoComments;
	}

	/** The signed-in user's own posts (text as title, time as subtitle): 1, 2 or 0 as above. */
	public int loadUserComments(String token, int page) {
		// Same reading and result codes as parseSessions, but rows go into ProgramEntry objects
		// and into userComments.
		String body = HttpClient.get(page(RemoteConfig.getUserCommentsUrl() + "?access_token="
				+ token, page));
		if (body == null) {
			return RESULT_FAILED;
		}
		try {
			JSONArray comments = new JSONObject(body).getJSONArray("comments");
			List<ProgramEntry> rows = new ArrayList<ProgramEntry>();
			for (int i = 0; i < comments.length(); i++) {
				JSONObject comment = comments.getJSONObject(i);
				ProgramEntry row = new ProgramEntry();
				row.setTitle(comment.getString("content"));
				row.setSubtitle(comment.getString("published"));
				row.setAuthor(comment.getJSONObject("user").getString("name"));
				rows.add(row);
			}
			userComments.clear();
			userComments.addAll(rows);
			return RESULT_OK;
		} catch (JSONException e) {
			return RESULT_REFUSED;
		}
	}

	public List<ProgramEntry> getUserComments() {
		return userComments;
	}

	/** Loads the profile of the token's user; false when refused or unreadable. */
	public boolean loadUserInfo(String token) {
		// The profile is not paged, so page() is not applied.
		String body = HttpClient.get(RemoteConfig.getUserInfoUrl() + "?access_token=" + token);
		if (body == null) {
			return false;
		}
		try {
			// parseUserInfo assigns userInfo only at its end, so a parse error keeps the previous
			// profile.
			parseUserInfo(body);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	/** Makes the profile in json the current user. */
	public void parseUserInfo(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		UserInfo user = new UserInfo();
		// Only name is required: getString throws when it is missing, while the optString reads
		// fall back to an empty string.
		user.setId(object.optString("id"));
		user.setName(object.getString("name"));
		user.setDescription(object.optString("description"));
		user.setAvatar(object.optString("avatar"));
		// avatar_large becomes null when absent, unlike the other optional fields, which read as
		// empty strings.
		user.setAvatarLarge(object.has("avatar_large") ? object.getString("avatar_large") : null);
		userInfo = user;
	}

	/** The profile in the form parseUserInfo reads. */
	public String userToJson(UserInfo user) {
		JSONObject object = new JSONObject();
		try {
			// org.json's put with a null value leaves the key out, so a user whose name is null
			// yields JSON that parseUserInfo rejects.
			object.put("id", user.getId());
			object.put("name", user.getName());
			object.put("description", user.getDescription());
			object.put("avatar", user.getAvatar());
			object.put("avatar_large", user.getAvatarLarge());
		} catch (JSONException e) {
			// If any put throws, null is returned instead of a partial object.
			return null;
		}
		return object.toString();
	}

	/**
	 * Null until loadUserInfo or parseUserInfo succeeds; it is not cleared when a later load
	 * fails.
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}
}
