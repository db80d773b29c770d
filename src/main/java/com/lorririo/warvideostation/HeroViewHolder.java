/*
 * Caches a hero grid cell's divider, icon and name views, so HeroGridAdapter looks them up once
 * per cell.
 */
package com.lorririo.warvideostation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class HeroViewHolder
{
  View divider;
  ImageView icon;
  TextView nameText;
  
  final HeroGridAdapter adapter;
  
  HeroViewHolder(HeroGridAdapter adapter)
  {
    this.adapter = adapter;
  }
}
