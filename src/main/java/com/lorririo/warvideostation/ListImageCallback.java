/*
 * Puts a loaded thumbnail into the VideoListAdapter row whose icon carries that URL as its tag;
 * when no attached view has that tag, the bitmap is dropped.
 */
package com.lorririo.warvideostation;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorririo.common.ImageLoadCallback;

class ListImageCallback implements ImageLoadCallback {
	final VideoListAdapter adapter;

	ListImageCallback(VideoListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		if (adapter.listView != null) {
			ImageView imgv = (ImageView) adapter.listView.findViewWithTag(url);
			if (imgv != null) {
				imgv.setImageBitmap(bitmap);
			}
		}
	}

}
