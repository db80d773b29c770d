/*
 * Gives a view pager one HeroEquipFragment for each equipment category, each built with the
 * activity's hero name.
 */
package com.lorririo.warvideostation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class HeroEquipPagerAdapter extends FragmentPagerAdapter {

	final ActivityHeroEquip activity;
	private List<HeroEquipFragment> fragments = new ArrayList<HeroEquipFragment>();

	public HeroEquipPagerAdapter(ActivityHeroEquip activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	/**
	 * Fragments are appended and never cleared; a null list adds nothing.
	 */
	public void setEquipList(List<EquipCategory> list) {
		if (list != null) {
			for (EquipCategory equipCategory : list) {
				fragments.add(HeroEquipFragment.newInstance(equipCategory, activity.heroName));
			}
		}
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// position must be below getCount().
		return fragments == null ? null : fragments.get(position);
	}
}
