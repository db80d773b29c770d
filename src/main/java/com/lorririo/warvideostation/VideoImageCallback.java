/*
 * Image-load callback for VideoInfoAdapter that sets the loaded bitmap on the list image whose tag
 * equals the URL.
 */
package com.lorririo.warvideostation;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorririo.common.ImageLoadCallback;

class VideoImageCallback implements ImageLoadCallback {

	final VideoInfoAdapter owner;

	VideoImageCallback(VideoInfoAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		if (owner.listView != null) {
			// Lookup by tag means a recycled row now tagged with another URL is left alone.
			ImageView imageView = (ImageView) owner.listView
					.findViewWithTag(url);
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

}
