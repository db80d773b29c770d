/*
 * Button handler for a dialog on the history screen: clicking it cancels the dialog and leaves the
 * history data as it is.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

class ClearCancelListener implements DialogInterface.OnClickListener {
    final ActivityHistory history;

    ClearCancelListener(ActivityHistory activityHistory) {
        this.history = activityHistory;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
