/*
 * Adapter that shows each saved search keyword in its own row.
 */
package com.lorririo.warvideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class SearchHistoryAdapter extends ArrayAdapter<String> {

	private LayoutInflater inflater;

	final ActivitySearch activity;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public SearchHistoryAdapter(ActivitySearch activity, Context context, int textViewResourceId,
			List objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused. The text comes from
		// activity.keywordHistory rather than the adapter's own list, so the two must line up by
		// position.
		View view = inflater.inflate(R.layout.search_history_item, null);
		TextView titleText = (TextView) view.findViewById(R.id.history_title);
		titleText.setText(activity.keywordHistory.get(position));
		return view;
	}

}
