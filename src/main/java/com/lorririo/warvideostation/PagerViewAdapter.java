package com.lorririo.warvideostation;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a fixed list of views. Each page's key object is the view itself, which
 * isViewFromObject relies on.
 */
public class PagerViewAdapter extends PagerAdapter {

	private List<View> pages = null;

	public PagerViewAdapter(List<View> list) {
		this.pages = list;
	}

	@Override
	public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
		// Removes the same view that instantiateItem added, so the page can be added again later.
		arg0.removeView(pages.get(arg1));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup arg0, int arg1) {
		arg0.addView(pages.get(arg1));

		return pages.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return (arg1!=null && arg1.equals(arg0));
	}
}
