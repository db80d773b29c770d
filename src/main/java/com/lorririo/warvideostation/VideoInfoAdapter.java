/*
 * Fills the rows of a video list from VideoInfo items. getView inflates or recycles a row, keeps
 * its child views in a VideoViewHolder stored as the row's tag, sets the title, date, duration and
 * a hot badge, and starts the thumbnail load through the ImageLoader with one shared
 * VideoImageCallback. The labels and the thumbnail width are read once in the constructor, and
 * each row's thumbnail ImageView is tagged with its URL for the callback.
 */
package com.lorririo.warvideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririo.common.CommonUtils;
import com.lorririo.common.ImageLoadCallback;
import com.lorririo.common.ImageLoader;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.VideoInfo;

import java.util.List;

/**
 * Video rows whose thumbnails load asynchronously. The ListView reference is kept so the image
 * callback can find rows by tag.
 */
public class VideoInfoAdapter extends ArrayAdapter<VideoInfo> {
	/**
	 * The list passed to ArrayAdapter; getView reads it by position, so its size is the range of
	 * rows that get data.
	 */
	private List<VideoInfo> videos;
	private LayoutInflater inflater;
	private ImageLoader loader;
	private int itemLayout;
	private String dateLabel;
	private String sizeLabel;
	/**
	 * Pixel width passed to buildThumbnailUrl for every row.
	 */
	private int thumbSize;
	/**
	 * Parsed view count of the row being drawn; it is kept as a field but only means something
	 * inside one getView call.
	 */
	private int level;
	/**
	 * Shared across calls and reassigned in every getView, like the other adapters' holders.
	 */
	private VideoViewHolder holder;
	/**
	 * One callback shared by every row; it is given the adapter rather than a single row.
	 */
	private ImageLoadCallback imageCallback = new VideoImageCallback(this);
	ListView listView;

	public VideoInfoAdapter(Context context, int resource,
			List<VideoInfo> videos, ListView listView, ImageLoader loader) {
		super(context, resource, videos);
		this.listView = listView;
		this.itemLayout = resource;
		this.videos = videos;
		this.loader = loader;
		this.inflater = LayoutInflater.from(context);
		this.dateLabel = context.getString(R.string.detail_date_label);
		this.sizeLabel = context.getString(R.string.detail_size_label);
		this.thumbSize = context.getResources().getDimensionPixelSize(
				R.dimen.list_thumbnail_width);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 判断是否首次加载View，是的话，新建，否的话重用。
		View videoView = null;
		if (convertView == null) {
			// Inflated with a null parent, so layout attributes on the layout's root are not
			// applied to the row.
			videoView = this.inflater.inflate(this.itemLayout, null);
			this.holder = new VideoViewHolder();
			this.holder.titleView = (TextView) videoView
					.findViewById(R.id.videoTitle);
			this.holder.dateView = (TextView) videoView
					.findViewById(R.id.videoDate);
			this.holder.sizeView = (TextView) videoView
					.findViewById(R.id.videoSize);
			this.holder.thumbView = (ImageView) videoView
					.findViewById(R.id.videoThumbnail);
			this.holder.badgeView = (ImageView) videoView
					.findViewById(R.id.videoBadge);
			// The tag lets a recycled row skip the five findViewById lookups.
			videoView.setTag(this.holder);
		} else {
			videoView = convertView;
			this.holder = (VideoViewHolder) videoView.getTag();
		}

		// For an out-of-range position the row is returned unchanged, still showing whatever the
		// recycled view held.
		if (position >= 0 && position < this.videos.size()) {
			try {
				// Any parse failure of the view count, including null or non-numeric text, counts
				// as 0.
				this.level = Integer.valueOf(this.videos.get(position)
						.getViewCount());
			} catch (Exception e) {
				// For example "1500" parses to 1500, while "1.5k" throws and ends up here as 0.
				this.level = 0;
			}

			// The badge shows only when the parsed count is strictly greater than this configured
			// value.
			if (this.level > RemoteConfig.getHotViewCount()) {
				// With a configured value of 1000, a count of 1001 reaches this branch and a count
				// of 1000 does not.
				this.holder.badgeView.setVisibility(View.VISIBLE);
			} else {
				this.holder.badgeView.setVisibility(View.GONE);
			}

			this.holder.titleView.setText(this.videos.get(position).getTitle());
			// Keeps the first 10 characters; a shorter published string throws
			// StringIndexOutOfBoundsException.
			String date = this.videos.get(position).getPublished()
					.substring(0, 10);
			this.holder.dateView.setText(this.dateLabel + date);
			String runtime = CommonUtils.formatDuration(this.videos.get(position)
					.getDuration());
			this.holder.sizeView.setText(this.sizeLabel + runtime);
			// Reset to the placeholder first so a recycled row does not show the previous item's
			// thumbnail while this one loads.
			this.holder.thumbView.setImageResource(R.drawable.home_default_img);
			String url = RemoteConfig.buildThumbnailUrl(this.videos.get(
					position).getThumbnail(), 0, this.thumbSize);
			// The URL tag is how the callback finds this ImageView. If the row is reused for
			// another URL first, the earlier bitmap no longer matches any tag.
			this.holder.thumbView.setTag(url);
			this.loader.display(this.holder.thumbView, url, this.imageCallback);
		}

		// Always the inflated or recycled row, whether or not data was bound to it.
		return videoView;
	}
}
