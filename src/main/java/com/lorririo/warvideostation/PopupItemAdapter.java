/*
 * Adapter for PopupMenu's list that renders each string in a popup_menu_item row and turns row
 * taps into selection changes. getView marks the row at menu.selectedIndex as selected and tags
 * its text view with the position. onClick reads that tag back, redraws the list only when the
 * selection moved, and passes the position to the menu's listener even when the row was already
 * selected.
 */
package com.lorririo.warvideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class PopupItemAdapter extends ArrayAdapter<String> implements View.OnClickListener {
	final PopupMenu menu;

	public PopupItemAdapter(PopupMenu popupMenu, Context context,
			int textViewResourceId, String[] objects) {
		super(context, textViewResourceId, objects);
		this.menu = popupMenu;
		this.inflater = LayoutInflater.from(context);
		this.items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popup_menu_item, null);
		}

		TextView factText = (TextView) convertView
				.findViewById(R.id.mask_popup_fact);
		factText.setSelected(position == menu.selectedIndex);
		factText.setOnClickListener(this);
		factText.setTag(position);
		factText.setText(items[position]);

		return convertView;
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		if (menu.selectedIndex != position) {
			menu.selectedIndex = position;
			notifyDataSetChanged();
		}

		if (menu.listener != null) {
			menu.listener.onProgress(position);
		}
	}

	private LayoutInflater inflater;
	private String[] items;
}
