/*
 * Renders download entries as list rows and opens the player when a row's extra area is tapped.
 * getView fills each recycled row from the CacheEntry at its position: title, date, duration,
 * megabyte progress, a quality badge and a state label with a percent. The cover thumbnail loads
 * through the fragment's imageLoader and lands through ListImageCallback, which finds the icon by
 * its URL tag inside listView. onClick reads the row position back from the container's tag and
 * builds a Playlist from that entry's stream segments.
 */
package com.lorririo.warvideostation;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.common.ImageLoadCallback;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.CacheEntry;
import com.lorririo.data.Playlist;
import com.lorririo.data.Segment;
import com.lorririo.data.StreamSegment;

import java.util.List;

class VideoListAdapter extends ArrayAdapter<CacheEntry> implements
		View.OnClickListener {
	private int imageSize;
	private LayoutInflater inflater;
	private List<CacheEntry> items;
	/**
	 * Shared field reassigned on every getView call; it only points at the holder of the row
	 * currently being filled.
	 */
	private DownloadViewHolder holder;
	final VideoListFragment fragment;

	public VideoListAdapter(VideoListFragment fragment, Context context,
			int textViewResourceId, List<CacheEntry> objects,
			ListView listView) {
		super(context, textViewResourceId, objects);
		this.fragment = fragment;
		// Pixel width from the video_list_item_width dimension, used when building thumbnail URLs.
		imageSize = context.getResources().getDimensionPixelSize(
				R.dimen.video_list_item_width);
		this.inflater = LayoutInflater.from(context);
		this.items = objects;
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled. The DownloadViewHolder kept in the view's tag avoids repeated findViewById
		// calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_video, null);
			holder = new DownloadViewHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.video_list_item_title);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.video_list_item_date);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.video_list_item_size);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.video_list_item_detail);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.video_list_item_icon);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.video_list_item_status);
			holder.percentView = (TextView) convertView
					.findViewById(R.id.video_list_extra_percent);
			holder.container = convertView
					.findViewById(R.id.video_list_extra_container);
			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}
		int state = items.get(position).getState();
		holder.titleView.setText(items.get(position).getTitle());

		// Requires getPublished to be at least 10 characters long; its first 10 are shown as the
		// date.
		String date = items.get(position).getPublished().substring(0, 10);
		String dateString = App.getInstance().getString(
				R.string.download_video_date);
		holder.dateView.setText(dateString + date);

		String duration = CommonUtils.formatDuration(items.get(position).getDuration());
		String durationLabel = App.getInstance().getString(
				R.string.download_video_size);
		holder.sizeView.setText(durationLabel + duration);

		// Byte counts become decimal megabytes, so 2,500,000 bytes gives 2.5. A state 3 entry
		// shows only the downloaded amount; the others show downloaded and total.
		float downloaded = items.get(position).getDownloadedBytes() / 1000000f;
		if (state == 3) {
			holder.detailView.setText(App.getInstance().getString(
					R.string.downloading_detail_1, downloaded));
		} else {
			float total = items.get(position).getTotalBytes() / 1000000f;
			holder.detailView.setText(App.getInstance().getString(
					R.string.downloading_detail_2, downloaded, total));
		}
		// The placeholder goes in first so a recycled row does not keep the previous entry's cover
		// while the new one loads; the URL tag is what ListImageCallback matches to reach the
		// right row.
		holder.iconView.setImageResource(R.drawable.ic_video);
		String imageUrl = RemoteConfig.buildThumbnailUrl(items.get(position)
				.getCoverUrl(), 0, imageSize);
		holder.iconView.setTag(imageUrl);
		fragment.imageLoader.display(holder.iconView, imageUrl, imageCallback);

		// Quality 1 shows the quality_high label, 2 shows quality_super, and any other value hides
		// the badge.
		if (items.get(position).getQuality() == 1
				|| items.get(position).getQuality() == 2) {
			holder.statusView.setVisibility(View.VISIBLE);
			if (items.get(position).getQuality() == 1) {
				holder.statusView.setText(R.string.quality_high);
			} else {
				holder.statusView.setText(R.string.quality_super);
			}
		} else {
			holder.statusView.setVisibility(View.GONE);
		}

		// Integer percent, left at 0 when total is not positive. 1,250,000 of 5,000,000 bytes
		// gives 125,000,000 / 5,000,000 = 25.
		int percent = 0;
		int total = items.get(position).getTotalBytes();
		if (total > 0) {
			int progress = items.get(position).getDownloadedBytes();
			// The 100L factor makes the product a long; in int, 30,000,000 downloaded bytes times
			// 100 would pass the int maximum of 2,147,483,647.
			percent = (int) (progress * 100L / total);
		}

		// State 3 shows the downloaded label with no percent; states 2, 1, 4 and 0 each put their
		// own string before the percent.
		if (state == 3) {
			holder.percentView
					.setText(App.getInstance().getString(R.string.downloaded));
		} else if (state == 2) {
			holder.percentView.setText(App.getInstance().getString(
					R.string.downloading_ing)
					+ percent + "%");
		} else if (state == 1) {
			holder.percentView.setText(App.getInstance().getString(
					R.string.downloading_wait)
					+ percent + "%");
		} else if (state == 4) {
			holder.percentView.setText(App.getInstance().getString(
					R.string.downloading_pause)
					+ percent + "%");
		} else if (state == 0) {
			holder.percentView.setText(App.getInstance().getString(
					R.string.downloading_idle)
					+ percent + "%");
		}

		// State 3 rows hide the extra area and drop its listener; the others make it clickable and
		// store the position that onClick reads back.
		if (state == 3) {
			holder.container.setVisibility(View.GONE);
			holder.container.setOnClickListener(null);
		} else {
			holder.container.setVisibility(View.VISIBLE);
			holder.container.setOnClickListener(this);
			holder.container.setTag(position);
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// Taps on a position past the end of the list are ignored.
		int index = (Integer) view.getTag();
		if (index < items.size()) {
			// A current segment of 0 shows the waiting toast instead of starting the player.
			if (items.get(index).getCurrentSegment() != 0) {
				Playlist playlist = new Playlist();
				playlist.setUrl(items.get(index).getMediaId());
				playlist.setTitle(items.get(index).getTitle());
				playlist.setQuality(items.get(index).getQuality());
				// Each stream segment's URL and seconds become one Segment of the playlist handed
				// to ActivityPlayer.
				for (StreamSegment item : items.get(index).getSegments().getStreams()) {
					playlist.getSegments().add(
							new Segment(item.getUrl(), item.getSeconds()));
				}

				Intent intent = new Intent(fragment.getActivity(),
						ActivityPlayer.class);
				intent.putExtra(ActivityPlayer.EXTRA_PLAY_INFO, playlist);
				fragment.startActivity(intent);
			} else {
				CommonUtils.showToast(R.string.downloading_tip_waiting);
			}
		}
	}

	/**
	 * Set in the constructor; ListImageCallback searches it for the icon tagged with a loaded URL.
	 */
	ListView listView;
	private ImageLoadCallback imageCallback = new ListImageCallback(this);
}
