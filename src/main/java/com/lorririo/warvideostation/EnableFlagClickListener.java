/*
 * Dialog button handler that stores true for the allow-2G3G setting, then opens the owner's price
 * dialog with false, matching the download button's path once the setting is on.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

import com.lorririo.application.App;

class EnableFlagClickListener implements DialogInterface.OnClickListener {

    final ActivityDetail owner;

    EnableFlagClickListener(ActivityDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        App.getSettings()
                .setAllow2G3G(true);
        owner.showPriceDialog(false);
    }
}
