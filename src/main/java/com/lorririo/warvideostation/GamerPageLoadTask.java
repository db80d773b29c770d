/*
 * Background loader for the next page of channel videos on HomeTabFragment. onPreExecute records
 * how many gamers were already listed. loadData fetches the page from the configured URL and then
 * from each mirror host in turn. onPostExecute reports the result to the page if it is resumed.
 * Otherwise it stores the outcome in gamerState, with 1 for success and 2 for failure.
 */
package com.lorririo.warvideostation;

import com.lorririo.application.App;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.DataManager;
import com.lorririo.data.JsonParser;

class GamerPageLoadTask extends FragmentLoadTask
{
	final HomeTabFragment page;

	GamerPageLoadTask( HomeTabFragment page )
	{
		super( page );
		this.page = page;
	}

	@Override
	protected void onPreExecute()
	{
		page.gamerCount = page.gamers.size();
	}

	@Override
	protected void onPostExecute( TaskResult result )
	{
		if ( result == TaskResult.SUCCESS )
		{
			if ( page.isResumed() )
				page.onTabLoaded( TabPage.PageGamer );
			else
				page.gamerState = 1;
		}
		else
		{
			if ( page.isResumed() )
				page.onTabFailed( TabPage.PageGamer );
			else
				page.gamerState = 2;
		}
	}

	@Override
	protected TaskResult loadData( Object... params )
	{
		// The page number advances before the request; onTabFailed steps it back on failure.
		page.gamerPage += 1;

		String url = RemoteConfig.getChannelVideosUrl();
		if ( !DataManager.getInstance().loadChannelVideos( url, page.gamerPage ) )
		{
			// On failure, each mirror host in turn replaces the getServerHost value in the URL;
			// the first host that loads wins.
			for ( int i = 0; i < App.getMirrorHosts().size(); ++i )
			{
				String newUrl = url.replace( RemoteConfig.getServerHost(), App.getMirrorHosts().get( i ) );
				if ( DataManager.getInstance().loadChannelVideos( newUrl, page.gamerPage ) )
				{
					// Only page 1 is saved as JSON in settings, so loading later pages never
					// overwrites the saved first page.
					if ( page.gamerPage == 1 )
					{
						String json = JsonParser.videoInfosToJson( DataManager.getInstance().getChannelVideos() );
						App.getSettings().setGamerSave( json );
					}

					return TaskResult.SUCCESS;
				}
			}

			// This point is reached only after the main URL and every mirror host have failed,
			// including when there are no mirror hosts at all.
			return TaskResult.FAILED;
		}

		if ( page.gamerPage == 1 )
		{
			String json = JsonParser.videoInfosToJson( DataManager.getInstance().getChannelVideos() );
			App.getSettings().setGamerSave( json );
		}

		return TaskResult.SUCCESS;
	}
}
