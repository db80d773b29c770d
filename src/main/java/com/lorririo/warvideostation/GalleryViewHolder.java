/*
 * Caches the four views of one gallery cell so getView can refill a recycled cell without looking
 * them up again.
 */
package com.lorririo.warvideostation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GalleryViewHolder {
    final GalleryAdapter owner;
    View divider;
    ImageView cover;
    TextView title;
    TextView subtitle;

    GalleryViewHolder(GalleryAdapter gallery) {
        owner = gallery;
    }
}
