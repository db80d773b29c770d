/*
 * Broadcast receiver that refreshes the download page, but only while the fragment is resumed. A
 * type extra of 3 rebuilds both video lists and redraws both adapters. Type 4 redraws only the
 * match list and the cache size, throttled through the fragment's lastBroadcastTime.
 */
package com.lorririo.warvideostation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadReceiver extends BroadcastReceiver
{
	final VideoListFragment fragment;

	DownloadReceiver( VideoListFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		if ( intent != null && fragment.isResumed() )
		{
			// A missing extra yields -1, which matches neither branch, so the broadcast is
			// ignored.
			int type = intent.getIntExtra( "type", -1 );
			if ( type == 3 )
			{
				fragment.reloadVideos();
				fragment.matchAdapter.notifyDataSetChanged();
				fragment.gamerAdapter.notifyDataSetChanged();
			}
			else if ( type == 4 )
			{
				long time = System.currentTimeMillis();

				// 两次下载广播间隔不小于1.5秒才更新界面
				if ( time - fragment.lastBroadcastTime > 1500L )
				{
					fragment.lastBroadcastTime = time;
					fragment.matchAdapter.notifyDataSetChanged();
					fragment.updateCacheSize();
				}
			}
		}
	}
}
