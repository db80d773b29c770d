/*
 * Lazily created singleton with no state of its own: refresh only calls
 * DownloadDispatcher.getInstance() and drops the result.
 */
package com.lorririo.warvideostation.download;

import com.lorririo.http.DownloadDispatcher;

/**
 * Keeps the download loop going: the dispatcher thread polls its queue every 500 ms.
 */
public class DownloadTimer {

	private static DownloadTimer instance;

	/**
	 * Synchronized so that concurrent first calls still share one instance.
	 */
	public static synchronized DownloadTimer getInstance() {
		if (instance == null)
			instance = new DownloadTimer();
		return instance;
	}

	/** Makes sure the dispatcher runs; call it on the UI thread, which its handler binds to. */
	public void refresh() {
		DownloadDispatcher.getInstance();
	}
}
