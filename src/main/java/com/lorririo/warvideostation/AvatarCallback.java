/*
 * Image-load callback for UserTabFragment that puts the loaded bitmap into the fragment's avatar
 * view, ignoring the URL and skipping when the view is null.
 */
package com.lorririo.warvideostation;

import android.graphics.Bitmap;

import com.lorririo.common.ImageLoadCallback;

class AvatarCallback implements ImageLoadCallback {
	final UserTabFragment fragment;

	AvatarCallback(UserTabFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		if (fragment.avatar != null) {
			fragment.avatar.setImageBitmap(bitmap);
		}
	}
}
