package com.lorririo.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.lorririo.application.App;
import com.lorririo.warvideostation.R;
import com.lorririo.warvideostation.ResultStatus;

import java.io.File;
import java.security.MessageDigest;

/**
 * App-wide helpers: network and storage state, toasts, formatting and hashing.
 */
public class CommonUtils {

	private static final String TAG = "lorririo";
	private static boolean appRunning = false;
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void setAppRunning(boolean running) {
		appRunning = running;
	}

	/** -1 no connection, 0 mobile, 1 Wi-Fi. */
	public static int getNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return -1;
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}

	/** True when a network is up; a mobile network counts only when allowMobile is set. */
	public static boolean isNetworkAvailable(boolean allowMobile) {
		return getNetworkState() > (allowMobile ? -1 : 0);
	}

	/** True when external storage is mounted, read-only storage counting only when writable is not asked. */
	public static boolean isStorageReady(boolean writable) {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state)
				|| (!writable && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
	}

	public static void showToast(int resId) {
		showToast(App.getInstance().getString(resId));
	}

	/** Safe to call from any thread: the toast is shown on the UI thread. */
	public static void showToast(final CharSequence text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					showToast(text);
				}
			});
		}
	}

	/** Outcome of the startup check-in. */
	public static void showResult(ResultStatus result) {
		log("check-in: " + result);
	}

	public static String getClientId() {
		String id = Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getClientVersion() {
		try {
			return App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Index of the last market app that can show this app's page; -1 when there is none. */
	public static int getMarketIndex() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.getInstance().getPackageName()));
		return App.getInstance().getPackageManager().queryIntentActivities(intent, 0).size() - 1;
	}

	/** Seconds, possibly with a fraction ("245.3"), as "m:ss" or "h:mm:ss"; other text as it is. */
	public static String formatDuration(String seconds) {
		try {
			long s = (long) Double.parseDouble(seconds);
			if (s >= 3600)
				return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
			return String.format("%d:%02d", s / 60, s % 60);
		} catch (Exception e) {
			return seconds;
		}
	}

	/** Bytes held in the video folder; -1 when it cannot be read. */
	public static long getCacheSize() {
		if (!isStorageReady(false))
			return -1;
		File[] dirs = new File(App.getSettings().getVideoSavePath()).listFiles();
		long size = 0;
		for (File dir : dirs == null ? new File[0] : dirs) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files)
					size += file.length();
			}
		}
		return size;
	}

	/** The last path segment of a URL, without its query. */
	public static String getFileName(String url) {
		String path = Uri.parse(url).getPath();
		if (path == null)
			return toCacheFileName(url);
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** A file name that stands for the URL. */
	public static String toCacheFileName(String url) {
		return hex("MD5", url);
	}

	public static void setupWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
	}

	/** Request signature of a live room: hex SHA-1 of its id. */
	public static String sign(String roomId) {
		return hex("SHA-1", roomId);
	}

	private static String hex(String algorithm, String text) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void log(Object message) {
		Log.d(TAG, String.valueOf(message));
	}
}
