/*
 * Gives a view pager two fixed CategoryHeroFragment pages, "all" and then "free", and lets
 * HeroTagsTask refresh them after it reloads the hero cache.
 */
package com.lorririo.warvideostation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class HeroPagerAdapter extends FragmentPagerAdapter {

	final ActivityHero activity;
	private List<CategoryHeroFragment> fragments = new ArrayList<CategoryHeroFragment>();

	public HeroPagerAdapter(ActivityHero activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
		// Pages follow the order of adding: position 0 is "all" and position 1 is "free".
		fragments.add(CategoryHeroFragment.newInstance("all"));
		fragments.add(CategoryHeroFragment.newInstance("free"));
	}

	public void refreshFragments() {
		if (fragments != null) {
			for (CategoryHeroFragment fragment : fragments) {
				// Each fragment decides for itself, through refreshIfVisible, whether to refresh.
				fragment.refreshIfVisible();
			}
		}
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments == null ? null : fragments.get(position);
	}

}
