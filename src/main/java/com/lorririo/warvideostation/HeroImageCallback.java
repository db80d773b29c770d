package com.lorririo.warvideostation;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorririo.common.ImageLoadCallback;

class HeroImageCallback
  implements ImageLoadCallback
{
  final HeroGridAdapter adapter;

  HeroImageCallback(HeroGridAdapter paramHeroGridAdapter)
  {
    this.adapter = paramHeroGridAdapter;
  }

  @Override
  public void onImageLoaded(String paramString, Bitmap paramBitmap)
  {
    // The target view is found by its URL tag, so an image goes only to a cell still showing that
    // URL. Nothing happens without a grid.
    if (this.adapter.fragment.gridView != null)
    {
      ImageView localImageView = (ImageView)this.adapter.fragment.gridView.findViewWithTag(paramString);
      if (localImageView != null) {
        localImageView.setImageBitmap(paramBitmap);
      }
    }
  }
}
