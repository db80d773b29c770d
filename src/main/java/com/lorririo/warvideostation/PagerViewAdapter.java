/*
 * Pager adapter over a fixed list of ready-made views, where each page's key object is the view
 * itself, so isViewFromObject matches by equals and destroyItem only detaches the view for later
 * reuse.
 */
package com.lorririo.warvideostation;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PagerViewAdapter extends PagerAdapter {

	private List<View> pages = null;

	public PagerViewAdapter(List<View> list) {
		this.pages = list;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));

		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (object!=null && object.equals(view));
	}
}
