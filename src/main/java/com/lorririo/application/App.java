package com.lorririo.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.lorririo.common.AppPreferences;
import com.lorririo.data.AccessToken;
import com.lorririo.data.ServerUrls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The application: holds the settings, the speaker and mirror lists shipped in assets/server_urls.txt,
 * and the login token helpers over the LOGIN_* settings.
 */
public class App extends Application {

	/** Which game's lists this build shows: 2 the storm lists, any other value the war lists. */
	private static final int SOURCE_TYPE = 1;

	private static App instance;
	private static AppPreferences settings;
	private static ServerUrls warContent;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		settings = new AppPreferences(this);
		warContent = new ServerUrls(readAsset("server_urls.txt"));
	}

	public static App getInstance() {
		return instance;
	}

	public static AppPreferences getSettings() {
		return settings;
	}

	/** The speaker names and their ids, per game. */
	public static ServerUrls getWarContent() {
		return warContent;
	}

	/** Mirror hosts; each replaces RemoteConfig's host text in a URL when a request fails. */
	public static List<String> getMirrorHosts() {
		return warContent.getWarBaseUrls();
	}

	public static boolean isDebugMode() {
		return (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	private String readAsset(String name) {
		try {
			InputStream in = getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public int getSourceType() {
		return SOURCE_TYPE;
	}

	/** The stored login token; empty when nobody is logged in. */
	public AccessToken loadAdConfig() {
		return new AccessToken(settings.getLoginToken(), settings.getLoginExpires(), settings.getLoginCacheTime());
	}

	public void saveAccessToken(AccessToken token) {
		settings.setLoginToken(token.getToken());
		settings.setLoginExpires(token.getExpiresIn());
		settings.setLoginCacheTime(token.getExpiresAt());
	}

	public void clearAdConfig() {
		settings.setLoginToken("");
		settings.setLoginExpires("");
		settings.setLoginCacheTime(0);
	}

	public boolean isTokenValid(AccessToken token) {
		return getTokenState(token) > 0;
	}

	/**
	 * 0 no token, 1 valid, -1 expired or unreadable. expiresAt holds the time the token was
	 * received and expiresIn its lifetime in seconds.
	 */
	public int getTokenState(AccessToken token) {
		if (token == null || TextUtils.isEmpty(token.getToken()))
			return 0;
		try {
			long end = token.getExpiresAt() + Long.parseLong(token.getExpiresIn()) * 1000;
			return System.currentTimeMillis() < end ? 1 : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public boolean isDanmakuEnabled() {
		return settings.isDanmakuSwitch();
	}

	public boolean isLowChromaEnabled() {
		return settings.isStrongPlayer();
	}

	/** True when the video keeps running while danmaku is typed, so there is nothing to restart. */
	public boolean keepsPlayingWhileTyping() {
		return settings.isDanmakuPlay();
	}

	/** Display mode of the player's total time: 0 shows the total length. */
	public int getTimeDisplayMode() {
		return 0;
	}
}
