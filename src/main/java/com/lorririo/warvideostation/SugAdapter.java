/*
 * Shows each suggestion entry as a title line and a subtitle line. The rows are read by position
 * from activity.sugItems.
 */
package com.lorririo.warvideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorririo.data.ProgramEntry;

import java.util.List;

class SugAdapter extends ArrayAdapter<ProgramEntry> {
	private LayoutInflater inflater;
	
	final ActivitySug activity;

	public SugAdapter(ActivitySug activity, Context context, List<ProgramEntry> objects) {
		super(context, R.layout.view_sug_item, objects);

		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only the inflation is skipped on reuse; both text views are looked up again with
		// findViewById on every call.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.view_sug_item, null);
		}

		((TextView) convertView.findViewById(R.id.sug_title)).setText(activity.sugItems
				.get(position).getTitle());

		((TextView) convertView.findViewById(R.id.sug_time)).setText(activity.sugItems
				.get(position).getSubtitle());

		return convertView;
	}
}
