package com.lorririo.common;

import android.graphics.Bitmap;

/**
 * Called on the UI thread when an image requested through ImageLoader is ready.
 */
public interface ImageLoadCallback {
	void onImageLoaded(String url, Bitmap bitmap);
}
