/*
 * Item click handler for the gamer list that turns a cached entry into a Playlist and opens
 * ActivityPlayer with it. An entry with no segment info gets local segment paths from
 * CacheStorage. An entry with segments copies each stream's URL and seconds. A position at or past
 * the end of gamerVideos rebuilds the lists instead.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorririo.common.CacheStorage;
import com.lorririo.data.CacheEntry;
import com.lorririo.data.Playlist;
import com.lorririo.data.Segment;
import com.lorririo.data.StreamSegment;

class GamerItemClickListener implements AdapterView.OnItemClickListener
{
	final VideoListFragment fragment;

	GamerItemClickListener( VideoListFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick( AdapterView< ? > view, View itemView, int position, long id )
	{
		if ( position < fragment.gamerVideos.size() )
		{
			CacheEntry entry = fragment.gamerVideos.get( position );

			if ( entry.getSegments() == null )
			{
				Playlist list = new Playlist();
				// The playlist URL is set to the media id and the title to the entry's getTitle()
				// value.
				list.setUrl( entry.getMediaId() );
				list.setTitle( entry.getTitle() );
				list.setQuality( entry.getQuality() );

				// Adds one local path per index from 0 to getPriority() minus 1, each with 0
				// seconds. For example, a priority of 3 gives paths for segments 0, 1 and 2, and a
				// priority of 0 gives an empty playlist.
				for ( int i = 0; i < entry.getPriority(); ++i )
				{
					list.getSegments().add( new Segment( CacheStorage.getSegmentPath( entry.getMediaId(), i ), 0 ) );
				}

				Intent intent = new Intent( fragment.getActivity(), ActivityPlayer.class );
				intent.putExtra( ActivityPlayer.EXTRA_PLAY_INFO, list );
				fragment.startActivity( intent );
			}
			else
			{
				Playlist list = new Playlist();
				list.setUrl( entry.getMediaId() );
				list.setTitle( entry.getTitle() );
				list.setQuality( entry.getQuality() );
				for ( StreamSegment segment : entry.getSegments().getStreams() )
					list.getSegments().add( new Segment( segment.getUrl(), segment.getSeconds() ) );

				Intent intent = new Intent( fragment.getActivity(), ActivityPlayer.class );
				intent.putExtra( ActivityPlayer.EXTRA_PLAY_INFO, list );
				fragment.startActivity( intent );
			}
		}
		else
		{
			// A stale position means the list no longer matches CacheManager, so the list is
			// rebuilt and redrawn.
			fragment.reloadVideos();
			fragment.gamerAdapter.notifyDataSetChanged();
		}
	}
}
