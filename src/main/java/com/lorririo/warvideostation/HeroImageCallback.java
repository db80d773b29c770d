/*
 * Places a loaded hero icon into the grid cell whose tag still equals its URL; if the grid is
 * gone, or no cell carries that URL after recycling, the bitmap is dropped.
 */
package com.lorririo.warvideostation;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorririo.common.ImageLoadCallback;

class HeroImageCallback
  implements ImageLoadCallback
{
  final HeroGridAdapter adapter;

  HeroImageCallback(HeroGridAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void onImageLoaded(String url, Bitmap bitmap)
  {
    if (this.adapter.fragment.gridView != null)
    {
      ImageView imageView = (ImageView)this.adapter.fragment.gridView.findViewWithTag(url);
      if (imageView != null) {
        imageView.setImageBitmap(bitmap);
      }
    }
  }
}
