/*
 * Long-press handler for the match list that asks before deleting an entry. It shows an
 * AlertDialog naming the video's title. Cancel is wired to MatchCancelDeleteListener, and OK to a
 * MatchConfirmDeleteListener bound to that entry.
 */
package com.lorririo.warvideostation;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lorririo.application.App;
import com.lorririo.data.CacheEntry;

class MatchItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final VideoListFragment fragment;

	MatchItemLongClickListener( VideoListFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick( AdapterView< ? > view, View itemView, int position, long id )
	{
		if ( position >= fragment.matchVideos.size() )
		{
			fragment.reloadVideos();
			fragment.matchAdapter.notifyDataSetChanged();
		}
		else
		{
			CacheEntry video = fragment.matchVideos.get( position );
			AlertDialog.Builder builder = new AlertDialog.Builder( fragment.getActivity() );
			builder.setMessage( App.getInstance().getString( R.string.alert_delete_string, video.getTitle() ) );
			builder.setNegativeButton( R.string.string_cancel, new MatchCancelDeleteListener( this ) );
			builder.setPositiveButton( R.string.string_ok, new MatchConfirmDeleteListener( this, video ) );
			builder.show();
		}
		// Returning true consumes the long press in every case, so no download toggle from the
		// item click follows it.
		return true;
	}
}
