package com.lorririo.warvideostation;

import android.app.Dialog;
import android.view.View;

import com.lorririo.data.CacheEntry;
import com.lorririo.http.HttpManager;

/**
 * Click handler that cancels every entry in the match list shown as downloading (state 1) or
 * waiting (state 4) and resets it to state 0.
 */
class DownloadClearListener implements View.OnClickListener {
	final VideoListFragment fragment;
	private final Dialog dialog;

	DownloadClearListener(VideoListFragment fragment, Dialog dialog) {
		super();
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		for (CacheEntry item : fragment.matchVideos) {
			// Only states 1 and 4 are cancelled. Entries in state 2 or 3 keep their state.
			if (item.getState() == 1 || item.getState() == 4) {
				HttpManager.cancelDownload(item.getMediaId());
				item.setState(0);
			}
		}
		fragment.matchAdapter.notifyDataSetChanged();
	}

}
