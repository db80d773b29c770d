/*
 * Serves as a button listener on an ActivityDetail dialog and ignores which button was pressed.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

class CoinDialogCancelListener implements DialogInterface.OnClickListener {

    final ActivityDetail owner;

    CoinDialogCancelListener(ActivityDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog and takes no other action.
        dialog.dismiss();
    }
}
