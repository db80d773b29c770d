/*
 * Caches the three TextViews of one comment_common row for CommentAdapter; the holder is stored as
 * that row's view tag.
 */
package com.lorririo.warvideostation;

import android.widget.TextView;

class ViewHolder {
  ViewHolder(final CommentAdapter adapter) {
    this.adapter = adapter;
  }

  final CommentAdapter adapter;
  TextView authorView;
  TextView detailView;
  TextView titleView;
}
