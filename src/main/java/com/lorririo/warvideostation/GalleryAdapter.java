/*
 * Binds Album items to grid cells that show a title, a picture-count subtitle and a cover image
 * loaded in the background. getView reuses recycled cells through a GalleryViewHolder stored as
 * the view tag. It also tags each cover ImageView with its URL, so GalleryImageCallback can find
 * the right view when the owner's imageLoader finishes.
 */
package com.lorririo.warvideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.common.ImageLoadCallback;
import com.lorririo.data.Album;

import java.util.List;

class GalleryAdapter extends ArrayAdapter<Album> {
    final NewsAlbumFragment owner;
    private LayoutInflater inflater;
    private List<Album> items;
    private GalleryViewHolder holder;
    private ImageLoadCallback imageCallback;

    public GalleryAdapter(NewsAlbumFragment gallery, Context context, int textViewResourceId,
            List objects) {
        super(context, textViewResourceId, objects);
        imageCallback = new GalleryImageCallback(this);
        owner = gallery;
        inflater = LayoutInflater.from(context);
        // Keeps the same list handed to ArrayAdapter, so changes the owner makes to it appear
        // after notifyDataSetChanged.
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        if (convertView == null) {
            holder = new GalleryViewHolder(this);
            result = inflater.inflate(R.layout.gallery_item, null);
            holder.divider = result.findViewById(R.id.gallery_divider);
            holder.cover = (ImageView) result.findViewById(R.id.gallery_cover);
            holder.subtitle = (TextView) result.findViewById(R.id.gallery_subtitle);
            holder.title = (TextView) result.findViewById(R.id.gallery_title);
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (GalleryViewHolder) result.getTag();
        }
        // Positions outside the list leave the recycled cell as it was instead of throwing.
        if (position >= 0 && position < items.size()) {
            // Only positions 0 and 1 show the divider; position 2 onward hides it.
            if (position < 2) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            holder.title.setText(items.get(position).title);
            holder.subtitle.setText(
                    App.getInstance().getString(R.string.gallery_subtitle, items.get(position).picsum));
            // The placeholder goes in before loading, so a recycled cell never keeps the previous
            // album's cover while the new one downloads.
            holder.cover.setImageResource(R.drawable.picture_default);
            holder.cover.setTag(items.get(position).coverUrl);
            owner.imageLoader.display(holder.cover, items.get(position).coverUrl, imageCallback);
        }
        return result;
    }
}
