/*
 * Dialog button handler that, for whichever button it is attached to, stores false for the
 * allow-2G3G setting and does nothing else.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

import com.lorririo.application.App;

class DisableFlagClickListener implements DialogInterface.OnClickListener {

    final ActivityDetail owner;

    DisableFlagClickListener(ActivityDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        App.getSettings()
                .setAllow2G3G(false);
    }
}
