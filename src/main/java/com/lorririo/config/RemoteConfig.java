package com.lorririo.config;

/**
 * Server addresses and request formats. Every URL starts from one setting, the system property
 * "lorririo.server" (default http://localhost:8780), read on each call.
 */
public class RemoteConfig {

	public static final String SERVER_PROPERTY = "lorririo.server";
	public static final String DEFAULT_SERVER = "http://localhost:8780";

	/** The server setting, without a trailing "/". */
	public static String getServer() {
		String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
		return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
	}

	private static String url(String path) {
		return getServer() + path;
	}

	/**
	 * The host text (host:port of the setting) that callers replace with each mirror host of
	 * App.getMirrorHosts() when a request fails.
	 */
	public static String getServerHost() {
		String server = getServer();
		int start = server.indexOf("://");
		start = start < 0 ? 0 : start + 3;
		int end = server.indexOf('/', start);
		return end < 0 ? server.substring(start) : server.substring(start, end);
	}

	public static String getDefaultHost() {
		return getServerHost();
	}

	public static String getPrimaryHost() {
		return getServerHost();
	}

	/** Subscribed uploader's videos: value + id + "&page=N". */
	public static String getSubscribedVideosUrl() {
		return url("/videos/subscribed?user=");
	}

	/** Feedback board comments. */
	public static String getFeedbackListUrl() {
		return url("/feedback/list");
	}

	/** Gamer videos. */
	public static String getChannelVideosUrl() {
		return url("/videos/channel");
	}

	/** Match videos. */
	public static String getRecentVideosUrl() {
		return url("/videos/recent");
	}

	/** Videos by tag or keyword. */
	public static String getKeywordVideosUrl() {
		return url("/videos/tag");
	}

	/** Feedback post (POST). */
	public static String getFeedbackPostUrl() {
		return url("/feedback/post");
	}

	/** Feedback post body: token, client id, content. */
	public static String getFeedbackPostParams() {
		return "access_token=%s&client_id=%s&content=%s";
	}

	/** Show videos. */
	public static String getShowVideosUrl() {
		return url("/videos/show");
	}

	/** Play address by type code (0 FLV, 1 MP4, 2 HD2): video id. */
	public static String getFlvTypePlayUrl() {
		return url("/play/update?type=0&id=%s");
	}

	public static String getMp4TypePlayUrl() {
		return url("/play/update?type=1&id=%s");
	}

	public static String getHd2TypePlayUrl() {
		return url("/play/update?type=2&id=%s");
	}

	/** News list: tag, page. */
	public static String getNewsListUrl() {
		return url("/news/list?tag=%s&page=%d");
	}

	/** News body: id. */
	public static String getNewsContentUrl() {
		return url("/news/content?id=%s");
	}

	/** Album list: tag, page. */
	public static String getAlbumListUrl() {
		return url("/albums/list?tag=%s&page=%d");
	}

	/** Album pictures: album id. */
	public static String getAlbumPicturesUrl() {
		return url("/albums/pictures?id=%s");
	}

	/** Live rooms. */
	public static String getLiveRoomsUrl() {
		return url("/live/rooms");
	}

	/** Live room stream: room id, unix seconds, signature. */
	public static String getLiveStreamUrl() {
		return url("/live/play?room=%s&time=%s&sign=%s");
	}

	/** Search suggestions: encoded keyword. */
	public static String getSearchSuggestUrl() {
		return url("/search/suggest?q=%s");
	}

	/** Check-in host. */
	public static String getCheckInHost() {
		return getServer();
	}

	/** Check-in path: client id, client version. */
	public static String getCheckInPath() {
		return "/checkin?client_id=%s&version=%s";
	}

	public static String getApiKey() {
		return "standin-client-key";
	}

	public static String getCommentListUrl() {
		return url("/comments/list");
	}

	public static String getPostCommentUrl() {
		return url("/comments/post");
	}

	/** Comment body: token, video id, content. */
	public static String getPostCommentParams() {
		return "access_token=%s&video_id=%s&content=%s";
	}

	public static String getTagVideosUrl() {
		return url("/videos/tag");
	}

	/** Uploader videos: value + name + "&page=N". */
	public static String getVideoListUrl() {
		return url("/videos/user?user=");
	}

	public static String getFlvInfoUrl() {
		return url("/streams/info?format=flv&id=%s");
	}

	public static String getMp4InfoUrl() {
		return url("/streams/info?format=mp4&id=%s");
	}

	public static String getHd2InfoUrl() {
		return url("/streams/info?format=hd2&id=%s");
	}

	public static String getFlvPlayUrl() {
		return url("/play/update?format=flv&id=%s");
	}

	public static String getMp4PlayUrl() {
		return url("/play/update?format=mp4&id=%s");
	}

	public static String getHd2PlayUrl() {
		return url("/play/update?format=hd2&id=%s");
	}

	public static String getFavoriteListUrl() {
		return url("/favorites/list");
	}

	public static String getPostActionUrl() {
		return url("/favorites/add");
	}

	/** Favorite body: token, video id. */
	public static String getPostActionParams() {
		return "access_token=%s&video_id=%s";
	}

	public static String getFavoriteDeleteUrl() {
		return url("/favorites/delete");
	}

	/** Favorite delete body: token, video id. */
	public static String getFavoriteDeleteParams() {
		return "access_token=%s&video_id=%s";
	}

	public static String getUserInfoUrl() {
		return url("/users/me");
	}

	/** The signed-in user's own feedback posts. */
	public static String getUserCommentsUrl() {
		return url("/feedback/mine");
	}

	/** Hero detail: hero name. */
	public static String getHeroDetailUrl() {
		return url("/heroes/detail?name=%s");
	}

	public static String getHeroTagsUrl() {
		return url("/heroes/tags");
	}

	/** Sign-in page; it redirects to a URL carrying access_token and expires_in. */
	public static String getLoginUrl() {
		return url("/oauth/authorize?client_id=" + getApiKey() + "&response_type=token&redirect_uri="
				+ getServer() + "/oauth/done");
	}

	/** News comment page: comment URL. */
	public static String getNewsCommentUrlFormat() {
		return url("/news/comments/phone/index?url=%s");
	}

	public static String getFourthButtonUrl() {
		return url("/features/4");
	}

	public static String getFifthButtonUrl() {
		return url("/features/5");
	}

	/** The URL of the picture at the given size; 0 leaves that side free, both 0 give the URL as is. */
	public static String buildThumbnailUrl(String url, int width, int height) {
		if (url == null || (width <= 0 && height <= 0)) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "w=" + width + "&h=" + height;
	}

	/** View count above which a video is marked hot. */
	public static int getHotViewCount() {
		return 5000;
	}
}
