/*
 * Caches a stat row's title and count views for StatAdapter's view reuse.
 */
package com.lorririo.warvideostation;

import android.widget.TextView;

class StatViewHolder {
	TextView titleView;
	TextView countView;
}
