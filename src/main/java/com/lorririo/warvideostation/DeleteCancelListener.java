/*
 * Negative-button handler for the delete dialog built by HistoryItemLongClickListener; it only
 * cancels the dialog, so no entry is removed.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final HistoryItemLongClickListener longClickListener;

    DeleteCancelListener(HistoryItemLongClickListener itemLongClickListener) {
        this.longClickListener = itemLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
