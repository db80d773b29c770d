package com.lorririo.warvideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens ActivityDetail for a tapped video, or asks the list for the next page when the tap lands
 * past the loaded items.
 */
class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final ActivitySearchResult activity;
	
	SearchResultItemClickListener(ActivitySearchResult activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or beyond items.size() are extra rows after the data; with 20 items,
		// tapping position 20 starts a load-more instead of opening a video.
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
