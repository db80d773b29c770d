/*
 * Opens ActivityDetail for a tapped show video, or starts loading the next page when the tap lands
 * beyond the loaded items.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ShowItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityShow activity;
	
	ShowItemClickListener(ActivityShow activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With 20 items, positions 0 to 19 open a video; position 20 or higher starts loading
		// more.
		if (position < activity.items.size()) {
			Intent intent = new Intent(activity, ActivityDetail.class);
			intent.putExtra(ActivityDetail.EXTRA_VIDEO,
					activity.items.get(position));
			activity.startActivity(intent);
		} else {
			activity.listView.startLoadingMore();
		}
	}

}
