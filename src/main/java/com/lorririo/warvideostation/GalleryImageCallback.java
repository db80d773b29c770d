/*
 * Delivers a loaded bitmap to whichever grid ImageView is currently tagged with its URL. If the
 * grid is gone, or no cell carries that URL any more after recycling, the image is dropped.
 */
package com.lorririo.warvideostation;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorririo.common.ImageLoadCallback;

class GalleryImageCallback implements ImageLoadCallback {
    final GalleryAdapter owner;

    GalleryImageCallback(GalleryAdapter gallery) {
        owner = gallery;
    }

    @Override
    public void onImageLoaded(String url, Bitmap image) {
        if (owner.owner.refreshView != null) {
            ImageView imageView = (ImageView) owner.owner.refreshView.getGridView()
                    .findViewWithTag(url);
            if (imageView != null) {
                imageView.setImageBitmap(image);
            }
        }
    }
}
