package com.lorririo.warvideostation;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;

class MarketRateListener implements DialogInterface.OnClickListener {
    final ActivityMain main;

    MarketRateListener(ActivityMain activityMain) {
        this.main = activityMain;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Uri uri = Uri.parse("market://details?id=" + this.main.getPackageName());
            // The setting is stored as true only after startActivity returns; if no app handles
            // the link, the catch shows a toast and stores false.
            this.main.startActivity(new Intent("android.intent.action.VIEW", uri));
            App.getSettings().setHaopingTips(true);
        } catch (Exception e) {
            CommonUtils.showToast(R.string.msg_no_market);
            App.getSettings().setHaopingTips(false);
        }
    }
}
