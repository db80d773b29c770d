/*
 * Holds the number label of one episode row, so recycled rows skip the view lookup.
 */
package com.lorririo.warvideostation;

import android.widget.TextView;

class EpisodeViewHolder {
    TextView label;
    final EpisodeNumberAdapter adapter;
    
    EpisodeViewHolder(EpisodeNumberAdapter adapter) {
        this.adapter = adapter;
    }
}
