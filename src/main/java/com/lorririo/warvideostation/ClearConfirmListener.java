/*
 * Confirm-button handler on the history screen that wipes the stored history and then refreshes
 * the list.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener {
    final ActivityHistory history;

    ClearConfirmListener(ActivityHistory activityHistory) {
        this.history = activityHistory;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.history.clearHistory();
        // Runs after clearHistory so the list redraws from the emptied data instead of keeping the
        // old rows.
        this.history.adapter.notifyDataSetChanged();
    }
}
