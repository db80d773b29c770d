/*
 * List adapter that shows each VideoEntry as its id plus a count line formatted from its timestamp
 * through stat_count. Row views are inflated once and reused through a StatViewHolder stored as
 * the view's tag.
 */
package com.lorririo.warvideostation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorririo.data.VideoEntry;

import java.util.List;

@SuppressLint("InflateParams")
public class StatAdapter extends ArrayAdapter<VideoEntry> {
	private List<VideoEntry> items;
	/**
	 * Overwritten on every getView call; it refers only to the row being bound at that moment.
	 */
	private StatViewHolder holder;
	private Context context;

	public StatAdapter(Context context, int resource, List<VideoEntry> items) {
		super(context, resource, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 判断是否首次加载View，是的话，新建，否的话重用。
		View view = null;
		if (convertView == null) {
			// Inflating with a null parent is what the InflateParams suppression covers; the row
			// root's layout params are then not resolved against the list.
			view = LayoutInflater.from(this.context).inflate(
					R.layout.list_item_stat, null);
			this.holder = new StatViewHolder();
			this.holder.titleView = (TextView) view
					.findViewById(R.id.statItemTitle);
			this.holder.countView = (TextView) view
					.findViewById(R.id.statItemCount);
			view.setTag(this.holder);
		} else {
			view = convertView;
			this.holder = (StatViewHolder) view.getTag();
		}

		// An out-of-range position returns the reused view unchanged, so it keeps whatever text it
		// last showed.
		if (position >= 0 && position < this.items.size()) {
			this.holder.titleView.setText(this.items.get(position).id);
			this.holder.countView.setText(this.context.getString(
					R.string.stat_count, this.items.get(position).timestamp));
		}

		return view;
	}

}
