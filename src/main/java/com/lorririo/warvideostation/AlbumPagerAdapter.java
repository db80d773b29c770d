/*
 * Wraps a fixed list of album image fragments, one per item's cover, in a FragmentPagerAdapter for
 * ActivityAlbums.
 */
package com.lorririo.warvideostation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorririo.data.MediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One image page per MediaInfo, in list order.
 */
class AlbumPagerAdapter extends FragmentPagerAdapter {

	final ActivityAlbums activity;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public AlbumPagerAdapter(ActivityAlbums activity, FragmentManager fragmentManager, List<MediaInfo> items) {
		super(fragmentManager);
		this.activity = activity;
		for (MediaInfo item : items) {
			// Pages are built once here, so later changes to items are not shown.
			fragments.add(AlbumImageFragment.newInstance(item.cover));
		}
	}

	@Override
	public int getCount() {
		// An empty items list gives a pager with no pages.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only for pages its manager does not hold yet. position
		// must be below getCount, or get throws.
		return fragments == null ? null : fragments.get(position);
	}

}
