/*
 * Negative-button handler on the main screen that stores false through setHaopingTips.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

import com.lorririo.application.App;

class MarketCancelListener implements DialogInterface.OnClickListener {
    final ActivityMain main;

    MarketCancelListener(ActivityMain activityMain) {
        this.main = activityMain;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        App.getSettings().setHaopingTips(false);
    }
}
