/*
 * Builds the rows of the search list from activity.displayedItems. Each row has a title and an
 * icon that marks the row as either a speaker match or a remote keyword. Row views are recycled
 * through a SearchItemHolder stored as each view's tag.
 */
package com.lorririo.warvideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class SearchItemAdapter extends ArrayAdapter<SearchItem> {
	private LayoutInflater inflater;
	/**
	 * A single field that getView overwrites on every call; it only holds the holder of the row
	 * currently being bound.
	 */
	private SearchItemHolder holder;

	final ActivitySearch activity;

	public SearchItemAdapter(ActivitySearch activity, Context context,
			int resource, List<SearchItem> objects) {
		super(context, resource, objects);

		this.activity = activity;
		
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Reads the row data from activity.displayedItems by position, not from the list passed to the
	 * constructor, so the two lists must stay the same length for the positions to match.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new SearchItemHolder(this);

			// Inflated only when there is no view to recycle; the holder is attached as the tag so
			// that later calls skip the findViewById lookups.
			convertView = inflater.inflate(R.layout.view_search_item, null);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.view_search_item_title);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.view_search_item_pic);

			convertView.setTag(holder);
		} else {
			holder = (SearchItemHolder) convertView.getTag();
		}

		// A null video marks a remote keyword: show its title with the keyword icon. Otherwise
		// show the speaker's name.
		if (activity.displayedItems.get(position).speaker == null) {
			holder.titleView
					.setText(activity.displayedItems.get(position).title);

			holder.iconView
					.setImageResource(R.drawable.ic_search_item_keyword);
		} else {
			holder.titleView
					.setText(activity.displayedItems.get(position).speaker
							.getKey());

			holder.iconView
					.setImageResource(R.drawable.ic_search_item_video);
		}


		return convertView;
	}
}
