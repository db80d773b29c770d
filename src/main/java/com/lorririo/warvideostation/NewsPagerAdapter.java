/*
 * Supplies the news screen's pager with five fragments built once in the constructor: two
 * NewsListFragment pages and three NewsAlbumFragment pages. Each one gets its own category key, in
 * a fixed page order.
 */
package com.lorririo.warvideostation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class NewsPagerAdapter extends FragmentPagerAdapter {
    final ActivityNews news;
    private List<Fragment> fragments = new ArrayList<>();

    public NewsPagerAdapter(ActivityNews activityNews, FragmentManager fm) {
        super(fm);
        this.news = activityNews;
        // The add order is the page order: position 0 is headlineNews and position 4 is wallpaper.
        this.fragments.add(NewsListFragment.newInstance("headlineNews"));
        this.fragments.add(NewsListFragment.newInstance("upgradenews"));
        this.fragments.add(NewsAlbumFragment.newInstance("beautifulWoman"));
        this.fragments.add(NewsAlbumFragment.newInstance("jiongTu"));
        this.fragments.add(NewsAlbumFragment.newInstance("wallpaper"));
    }

    @Override
    public int getCount() {
        return this.fragments == null ? 0 : this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 4 throws IndexOutOfBoundsException from the list.
        return this.fragments == null ? null : this.fragments.get(position);
    }
}
