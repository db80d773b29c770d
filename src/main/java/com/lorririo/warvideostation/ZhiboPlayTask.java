package com.lorririo.warvideostation;

import android.content.Intent;
import android.text.TextUtils;

import com.lorririo.common.CommonUtils;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;

/**
 * Fetches a live room's stream address and opens the live player with it.
 */
class ZhiboPlayTask extends ProgressDialogTask
{
	private com.lorririo.data.LiveRoom result;
	final HomeTabFragment page;
	private String roomId;

	public ZhiboPlayTask( HomeTabFragment page, String id )
	{
		super( page );
		this.page = page;
		roomId = id;
	}

	@Override
	protected void dismissDialog( TaskResult result )
	{
		super.dismissDialog( result );
		if ( result == TaskResult.SUCCESS )
		{
			com.lorririo.data.MediaRecord info = new com.lorririo.data.MediaRecord();
			// The record's fields carry the room data as given: id holds the game name, category
			// the room name, title and url the stream address.
			info.id = this.result.gameName;
			info.category = this.result.roomName;
			info.title = this.result.rtmpUrl + "/" + this.result.rtmpLive;
			// The rtmp player opens url with coverUrl as the play path.
			info.url = info.title;
			info.coverUrl = this.result.rtmpLive;

			Intent intent = new Intent( page.getActivity(), ActivityPlayerZhibo.class );
			intent.putExtra( ActivityPlayerZhibo.playInfoExtra, info );
			page.startActivity( intent );
		}
		else
			CommonUtils.showToast( R.string.toast_live_failed );
	}

	@Override
	protected TaskResult runInBackground( Object... params )
	{
		// Seconds since the epoch, e.g. 1700000000123 ms becomes "1700000000".
		String time = String.valueOf( System.currentTimeMillis() / 1000 );
		String url = String.format( RemoteConfig.getLiveStreamUrl(), roomId, time, CommonUtils.sign( roomId ) );
		result = com.lorririo.data.JsonParser.parseLiveRoom( HttpClient.get( url ) );

		// Both parts of the stream address must be present, because dismissDialog joins them for
		// playback.
		if ( result == null || TextUtils.isEmpty( result.rtmpLive ) || TextUtils.isEmpty( result.rtmpUrl ) )
			return TaskResult.FAILED;

		return TaskResult.SUCCESS;
	}
}
