/*
 * Caches the views of one speaker row so SpeakerAdapter looks them up once per inflated row.
 */
package com.lorririo.warvideostation;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SpeakerViewHolder {
	TextView titleView;
	TextView nameView;
	TextView addView;
	Button actionButton;
	RelativeLayout actionLayout;
}
