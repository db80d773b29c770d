/*
 * Puts a loaded bitmap into the list row whose cover is currently tagged with that URL. The image
 * is dropped when the list view is null or no row carries the URL any more.
 */
package com.lorririo.warvideostation;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorririo.common.ImageLoadCallback;

class NewsImageCallback implements ImageLoadCallback {
    final NewsAdapter owner;

    NewsImageCallback(NewsAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onImageLoaded(String url, Bitmap image) {
        if (owner.owner.listView != null) {
            ImageView imageView = (ImageView) owner.owner.listView.findViewWithTag(url);
            if (imageView != null) {
                imageView.setImageBitmap(image);
            }
        }
    }
}
