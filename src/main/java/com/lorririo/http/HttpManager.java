/*
 * Forwards download start and cancel requests to DownloadDispatcher by media id, and announces
 * download changes to the app's own receivers by broadcast. shutdown resets the active cache
 * entries, cancels them and saves them.
 */
package com.lorririo.http;

import android.content.Intent;

import com.lorririo.application.App;
import com.lorririo.common.CacheStorage;
import com.lorririo.data.CacheEntry;
import com.lorririo.data.CacheManager;

import java.util.ArrayList;

/**
 * Facade over DownloadDispatcher, and the sender of the download broadcast
 * com.lorririo.action.APPRECEIVER (extras video_id, and type 3 state or 4 progress).
 * The first call must come from the UI thread, which the dispatcher's handler is bound to.
 */
public class HttpManager {

	public static final String ACTION = "com.lorririo.action.APPRECEIVER";

	public static void startDownload(String mediaId) {
		DownloadDispatcher.getInstance().enqueue(mediaId);
	}

	public static void cancelDownload(String mediaId) {
		DownloadDispatcher.getInstance().cancelTask(mediaId);
	}

	/** Stops every download: queued ones leave the queue, running ones stop at their next step. */
	public static void shutdown() {
		// Iterates a copy of the entries, so changes to the manager's list during cancelDownload
		// cannot disturb the loop.
		for (CacheEntry entry : new ArrayList<CacheEntry>(CacheManager.getInstance().getEntries())) {
			// Only entries in state 1 or 4 are reset to 0, cancelled and saved; all others keep
			// their state.
			if (entry.getState() == 1 || entry.getState() == 4) {
				entry.setState(0);
				cancelDownload(entry.getMediaId());
				CacheStorage.saveEntry(entry);
			}
		}
	}

	public static void updateState(String mediaId) {
		send(mediaId, 3);
	}

	public static void updateProgress(String mediaId) {
		send(mediaId, 4);
	}

	private static void send(String mediaId, int type) {
		Intent intent = new Intent(ACTION);
		// setPackage limits delivery to receivers inside this app's own package.
		intent.setPackage(App.getInstance().getPackageName());
		intent.putExtra("video_id", mediaId);
		intent.putExtra("type", type);
		App.getInstance().sendBroadcast(intent);
	}
}
