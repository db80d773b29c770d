/*
 * Binds news MediaItem entries to list rows with a title, content text, a formatted read count and
 * a cover loaded in the background. getView reuses rows through a NewsViewHolder kept as the view
 * tag. It also tags each cover with its photo URL, which NewsImageCallback uses to find the row
 * once the owner's imageLoader delivers the bitmap.
 */
package com.lorririo.warvideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.common.ImageLoadCallback;
import com.lorririo.data.MediaItem;

import java.util.List;

class NewsAdapter extends ArrayAdapter<MediaItem> {
    final NewsListFragment owner;
    private LayoutInflater inflater;
    private List<MediaItem> items;
    private NewsViewHolder holder;
    private ImageLoadCallback imageCallback;

    public NewsAdapter(NewsListFragment list, Context context, int textViewResourceId,
            List objects) {
        super(context, textViewResourceId, objects);
        imageCallback = new NewsImageCallback(this);
        owner = list;
        inflater = LayoutInflater.from(context);
        // Keeps the same list handed to ArrayAdapter, which is the fragment's items list, so
        // appends there show after notifyDataSetChanged.
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        if (convertView == null) {
            holder = new NewsViewHolder(this);
            result = inflater.inflate(R.layout.news_item, null);
            holder.cover = (ImageView) result.findViewById(R.id.cover);
            holder.title = (TextView) result.findViewById(R.id.news_title);
            holder.subtitle = (TextView) result.findViewById(R.id.news_subtitle);
            holder.readCount = (TextView) result.findViewById(R.id.news_read_count);
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (NewsViewHolder) result.getTag();
        }
        // Out-of-range positions return the row unchanged rather than throwing.
        if (position >= 0 && position < items.size()) {
            holder.title.setText(items.get(position).title);
            holder.subtitle.setText(items.get(position).content);
            // The int readCount is filled into the owning fragment's read_count string resource.
            holder.readCount.setText(owner.getString(R.string.read_count, items.get(position).readCount));
            // The default picture goes in first, so a reused row never shows the previous item's
            // photo while the new one loads.
            holder.cover.setImageResource(R.drawable.picture_video_default);
            holder.cover.setTag(items.get(position).photo);
            owner.imageLoader.display(holder.cover, items.get(position).photo, imageCallback);
        }
        return result;
    }
}
