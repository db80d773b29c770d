package com.lorririo.warvideostation;

import com.lorririo.config.RemoteConfig;
import com.lorririo.data.DataManager;

/**
 * Loads the next page of live rooms for the home tab.
 */
class ZhiboPageLoadTask extends FragmentLoadTask
{
	final HomeTabFragment page;

	ZhiboPageLoadTask( HomeTabFragment page )
	{
		super( page );
		this.page = page;
	}

	@Override
	protected void onPreExecute()
	{
		page.zhiboCount = page.zhibos.size();
	}

	@Override
	protected void onPostExecute( TaskResult result )
	{
		if ( result == TaskResult.SUCCESS )
		{
			if ( page.isResumed() )
				page.onTabLoaded( TabPage.PageZhibo );
			else
				page.zhiboState = 1;
		}
		else
		{
			if ( page.isResumed() )
				page.onTabFailed( TabPage.PageZhibo );
			else
				page.zhiboState = 2;
		}
	}

	@Override
	protected TaskResult loadData( Object... params )
	{
		// The page number advances before the request; onTabFailed steps it back on failure.
		page.zhiboPage += 1;

		String url = RemoteConfig.getLiveRoomsUrl();
		if ( !DataManager.getInstance().loadLiveRooms( url, page.zhiboPage ) )
		{
			// Unlike the gamer and match loads, there is no retry with the mirror hosts.
			return TaskResult.FAILED;
		}

		return TaskResult.SUCCESS;
	}
}
