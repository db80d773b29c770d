/*
 * Opens ActivityDetail for a tapped hero video and passes the item as EXTRA_VIDEO.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HeroVideoItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityHeroVideo activity;

	HeroVideoItemClickListener(ActivityHeroVideo activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
		// Any index from items.size() upward is not a loaded item, so the tap starts loading more
		// instead.
		if (index < activity.items.size()) {
			Intent intent = new Intent(activity, ActivityDetail.class);
			intent.putExtra(ActivityDetail.EXTRA_VIDEO, activity.items.get(index));
			activity.startActivity(intent);
		} else {
			activity.listView.startLoadingMore();
		}
	}
	
}
