/*
 * Opens the detail screen for a tapped history row and passes that row's VideoInfo as the
 * EXTRA_VIDEO extra.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityHistory history;

    HistoryItemClickListener(ActivityHistory history) {
        this.history = history;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows at or past videos.size() open nothing, which also covers an empty list.
        if (position < history.videos.size()) {
            Intent intent = new Intent(history, ActivityDetail.class);
            intent.putExtra(ActivityDetail.EXTRA_VIDEO, history.videos.get(position));
            history.startActivity(intent);
        }
    }
}
