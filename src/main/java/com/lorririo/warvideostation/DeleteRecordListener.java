/*
 * Positive-button handler for the delete dialog: it removes the history entry at the row captured
 * when the long press happened, then refreshes the list.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

class DeleteRecordListener implements DialogInterface.OnClickListener {
    final HistoryItemLongClickListener longClickListener;
    /**
     * The row index is fixed when the dialog is built by the long-click listener.
     */
    private final int position;

    DeleteRecordListener(HistoryItemLongClickListener itemLongClickListener, int position) {
        this.longClickListener = itemLongClickListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        longClickListener.history.removeFromHistory(position);
        longClickListener.history.adapter.notifyDataSetChanged();
    }
}
