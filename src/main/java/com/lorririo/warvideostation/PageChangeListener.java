/*
 * Keeps the three HomeTabFragment tab views in step with the ViewPager. On page 0, 1 or 2 it marks
 * that tab selected and unclickable, and marks the other two clickable and unselected. Any other
 * index changes nothing.
 */
package com.lorririo.warvideostation;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final HomeTabFragment page;

	PageChangeListener( HomeTabFragment page )
	{
		this.page = page;
	}

	@Override
	public void onPageScrollStateChanged( int state )
	{
	}

	@Override
	public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
	{
	}

	@Override
	public void onPageSelected( int index )
	{
		if ( index == 0 )
		{
			page.gamerTab.setClickable( false );
			page.gamerTab.setSelected( true );
			page.matchTab.setClickable( true );
			page.matchTab.setSelected( false );
			page.zhiboTab.setClickable( true );
			page.zhiboTab.setSelected( false );
		}
		else if ( index == 1 )
		{
			page.gamerTab.setClickable( true );
			page.gamerTab.setSelected( false );
			page.matchTab.setClickable( false );
			page.matchTab.setSelected( true );
			page.zhiboTab.setClickable( true );
			page.zhiboTab.setSelected( false );

			// The first match page is requested only while matchPage is still 0. The zhibo branch
			// below starts loading on every selection of page 2.
			if ( page.matchPage == 0 )
				page.matchList.startLoadingMore();
		}
		else if ( index == 2 )
		{
			page.gamerTab.setClickable( true );
			page.gamerTab.setSelected( false );
			page.matchTab.setClickable( true );
			page.matchTab.setSelected( false );
			page.zhiboTab.setClickable( false );
			page.zhiboTab.setSelected( true );
			page.zhiboList.startLoadingMore();
		}
	}
}
