/*
 * Opens ActivityDetail for a tapped match video, passed under EXTRA_VIDEO, and treats taps past
 * the list's end as a request for more.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MatchItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityMatch activity;
	
	MatchItemClickListener(ActivityMatch activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions past the matches are the footer row, which starts loading more.
		if (position < activity.matches.size()) {
			Intent intent = new Intent(activity, ActivityDetail.class);
			intent.putExtra(ActivityDetail.EXTRA_VIDEO, activity.matches.get(position));
			activity.startActivity(intent);
		} else {
			activity.listView.startLoadingMore();
		}
	}

}
