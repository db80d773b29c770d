/*
 * Long-press handler for the gamer list that asks before deleting an entry. It shows an
 * AlertDialog naming the video's title. Cancel is wired to GamerCancelDeleteListener, and OK to a
 * GamerConfirmDeleteListener bound to that entry.
 */
package com.lorririo.warvideostation;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lorririo.application.App;
import com.lorririo.data.CacheEntry;

class GamerItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final VideoListFragment fragment;

	GamerItemLongClickListener( VideoListFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick( AdapterView< ? > view, View itemView, int position, long id )
	{
		if ( position >= fragment.gamerVideos.size() )
		{
			fragment.reloadVideos();
			fragment.gamerAdapter.notifyDataSetChanged();
		}
		else
		{
			CacheEntry video = fragment.gamerVideos.get( position );
			AlertDialog.Builder builder = new AlertDialog.Builder( fragment.getActivity() );
			builder.setMessage( App.getInstance().getString( R.string.alert_delete_string, video.getTitle() ) );
			builder.setNegativeButton( R.string.string_cancel, new GamerCancelDeleteListener( this ) );
			builder.setPositiveButton( R.string.string_ok, new GamerConfirmDeleteListener( this, video ) );
			builder.show();
		}
		// Returning true consumes the long press in every case, so no ordinary item click follows
		// it.
		return true;
	}
}
