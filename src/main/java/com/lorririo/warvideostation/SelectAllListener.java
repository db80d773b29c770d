/*
 * Download-all handler in the select dialog. It closes the dialog and sets every match entry in
 * state 0 or 2 to state 4, starting a download for each. It then redraws the list once after the
 * loop.
 */
package com.lorririo.warvideostation;

import android.app.Dialog;
import android.view.View;

import com.lorririo.data.CacheEntry;
import com.lorririo.http.HttpManager;

class SelectAllListener implements View.OnClickListener
{
	final VideoListFragment fragment;
	private final Dialog dialog;

	SelectAllListener( VideoListFragment fragment, Dialog dialog )
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View view )
	{
		dialog.dismiss();

		// 暂停或出错的条目重新加入下载队列
		for ( CacheEntry entry : fragment.matchVideos )
		{
			if ( entry.getState() == 0 || entry.getState() == 2 )
			{
				entry.setState( 4 );
				HttpManager.startDownload( entry.getMediaId() );
			}
		}

		fragment.matchAdapter.notifyDataSetChanged();
	}
}
