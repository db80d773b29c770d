/*
 * Background loader for the next page of recent match videos on HomeTabFragment. onPreExecute
 * records how many matches were already listed. loadData fetches the page from the configured URL
 * and then from each mirror host in turn. onPostExecute reports the result to the page if it is
 * resumed. Otherwise it stores the outcome in matchState, with 1 for success and 2 for failure.
 */
package com.lorririo.warvideostation;

import com.lorririo.application.App;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.DataManager;
import com.lorririo.data.JsonParser;

class MatchPageLoadTask extends FragmentLoadTask
{
	final HomeTabFragment page;

	MatchPageLoadTask( HomeTabFragment page )
	{
		super( page );
		this.page = page;
	}

	@Override
	protected void onPreExecute()
	{
		page.matchCount = page.matches.size();
	}

	@Override
	protected void onPostExecute( TaskResult result )
	{
		if ( result == TaskResult.SUCCESS )
		{
			if ( page.isResumed() )
				page.onTabLoaded( TabPage.PageMatch );
			else
				page.matchState = 1;
		}
		else
		{
			if ( page.isResumed() )
				page.onTabFailed( TabPage.PageMatch );
			else
				page.matchState = 2;
		}
	}

	@Override
	protected TaskResult loadData( Object... params )
	{
		// The page number advances before the request; onTabFailed steps it back on failure.
		page.matchPage += 1;

		String url = RemoteConfig.getRecentVideosUrl();
		if ( !DataManager.getInstance().loadRecentVideos( url, page.matchPage ) )
		{
			// On failure, each mirror host in turn replaces the getServerHost value in the URL;
			// the first host that loads wins.
			for ( int i = 0; i < App.getMirrorHosts().size(); ++i )
			{
				String newUrl = url.replace( RemoteConfig.getServerHost(), App.getMirrorHosts().get( i ) );
				if ( DataManager.getInstance().loadRecentVideos( newUrl, page.matchPage ) )
				{
					// Only page 1 is saved as JSON in settings, so loading later pages never
					// overwrites the saved first page.
					if ( page.matchPage == 1 )
					{
						String json = JsonParser.videoInfosToJson( DataManager.getInstance().getRecentVideos() );
						App.getSettings().setMatchSave( json );
					}

					return TaskResult.SUCCESS;
				}
			}
			// This point is reached only after the main URL and every mirror host have failed,
			// including when there are no mirror hosts at all.
			return TaskResult.FAILED;
		}

		if ( page.matchPage == 1 )
		{
			String json = JsonParser.videoInfosToJson( DataManager.getInstance().getRecentVideos() );
			App.getSettings().setMatchSave( json );
		}

		return TaskResult.SUCCESS;
	}
}
