/*
 * Sets ActivityDetail's cover image only when the loaded URL equals the current video's thumbnail,
 * so any other image that finishes loading is ignored.
 */
package com.lorririo.warvideostation;

import android.graphics.Bitmap;

import com.lorririo.common.ImageLoadCallback;

class DetailImageListener implements ImageLoadCallback {
  DetailImageListener(final ActivityDetail detail) {
    this.detail = detail;
  }

  final ActivityDetail detail;

  @Override
  public void onImageLoaded(String url, Bitmap bitmap) {
    if (url.equals(detail.video.getThumbnail())) {
      detail.coverView.setImageBitmap(bitmap);
    }
  }
}
