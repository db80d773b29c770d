/*
 * Holds the title, date, size, thumbnail and badge views of one video row.
 */
package com.lorririo.warvideostation;

import android.widget.ImageView;
import android.widget.TextView;

class VideoViewHolder {
	TextView titleView;
	TextView dateView;
	TextView sizeView;
	ImageView thumbView;
	ImageView badgeView;
}
