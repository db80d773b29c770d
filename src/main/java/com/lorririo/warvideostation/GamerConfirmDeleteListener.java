/*
 * Positive-button handler that deletes one gamer video. It cancels any download of its media id,
 * deletes the cached files, and drops the entry from CacheManager. It then removes the entry from
 * gamerVideos and redraws the list.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

import com.lorririo.common.CacheStorage;
import com.lorririo.data.CacheEntry;
import com.lorririo.data.CacheManager;
import com.lorririo.http.HttpManager;

class GamerConfirmDeleteListener implements android.content.DialogInterface.OnClickListener
{
	final GamerItemLongClickListener parent;
	private final CacheEntry video;

	GamerConfirmDeleteListener( GamerItemLongClickListener parent, CacheEntry video )
	{
		this.parent = parent;
		this.video = video;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		HttpManager.cancelDownload( video.getMediaId() );
		CacheStorage.deleteCache( video.getMediaId() );
		CacheManager.getInstance().removeEntry( video );
		parent.fragment.gamerVideos.remove( video );
		parent.fragment.gamerAdapter.notifyDataSetChanged();
		// The size label may stay unchanged, because updateCacheSize skips calls within 6 seconds
		// of its last refresh.
		parent.fragment.updateCacheSize();
	}
}
