/*
 * Item click handler for the match list that starts or cancels an entry's download. A position at
 * or past the end of matchVideos rebuilds the lists instead of touching an entry.
 */
package com.lorririo.warvideostation;

import android.view.View;
import android.widget.AdapterView;

import com.lorririo.data.CacheEntry;
import com.lorririo.http.HttpManager;

class DownloadToggleListener implements AdapterView.OnItemClickListener
{
	final VideoListFragment fragment;

	DownloadToggleListener( VideoListFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick( AdapterView< ? > view, View itemView, int position, long id )
	{
		if ( position >= fragment.matchVideos.size() )
		{
			fragment.reloadVideos();
			fragment.matchAdapter.notifyDataSetChanged();
		}
		else
		{
			CacheEntry entry = fragment.matchVideos.get( position );
			// States 1 and 4 go to state 0 and the download is cancelled. Any other state goes to
			// 4 and a download starts. The adapter is redrawn before the HttpManager call in both
			// branches.
			if ( entry.getState() == 1 || entry.getState() == 4 )
			{
				entry.setState( 0 );
				fragment.matchAdapter.notifyDataSetChanged();
				HttpManager.cancelDownload( entry.getMediaId() );
			}
			else
			{
				entry.setState( 4 );
				fragment.matchAdapter.notifyDataSetChanged();
				HttpManager.startDownload( entry.getMediaId() );
			}
		}
	}
}
