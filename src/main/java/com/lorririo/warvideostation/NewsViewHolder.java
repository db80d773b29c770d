/*
 * Caches the four views of one news row so a recycled row can be refilled without looking them up
 * again.
 */
package com.lorririo.warvideostation;

import android.widget.ImageView;
import android.widget.TextView;

class NewsViewHolder {
    final NewsAdapter owner;
    ImageView cover;
    TextView title;
    TextView subtitle;
    TextView readCount;

    NewsViewHolder(NewsAdapter adapter) {
        owner = adapter;
    }
}
