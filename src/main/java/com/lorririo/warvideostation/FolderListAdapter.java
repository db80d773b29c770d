/*
 * Array adapter that shows the key of each KeyValue as one row of the folder list, using a view
 * holder. A new row inflates folder_item and stores a FolderViewHolder as its tag. A recycled row
 * reuses that holder, so only the text changes for each position.
 */
package com.lorririo.warvideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorririo.data.KeyValue;

import java.util.List;

class FolderListAdapter extends ArrayAdapter<KeyValue> {

	final ActivityFolder activity;
	private LayoutInflater inflater;
	/**
	 * The same list object passed to the superclass, so both see any change made to it.
	 */
	private List<KeyValue> items;
	private FolderViewHolder holder;

	public FolderListAdapter(ActivityFolder activity, Context context, int resourceId, List<KeyValue> objects) {
		super(context, resourceId, objects);
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the parent's layout params are not applied to the
			// row.
			convertView = inflater.inflate(R.layout.folder_item, null);
			holder = new FolderViewHolder(this);
			holder.nameView = (TextView)convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (FolderViewHolder)convertView.getTag();
		}
		// position must be below items.size().
		holder.nameView.setText(items.get(position).getKey());
		return convertView;
	}
	
}
