/*
 * Converts each battery broadcast into a percentage stored in ActivityPlayerZhibo.batteryLevel.
 */
package com.lorririo.warvideostation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level, in percent, for the controller's battery icon.
 */
class ZhiboBatteryReceiver extends BroadcastReceiver {

    final ActivityPlayerZhibo activity;

    ZhiboBatteryReceiver(ActivityPlayerZhibo activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A missing scale counts as 100 and a missing level as the full scale. A scale of zero or
        // less leaves the last value in place, which avoids a division by zero.
        if (scale > 0) {
            // Integer maths truncates: a level of 57 on a scale of 200 gives 5700 / 200 = 28.
            activity.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, scale) * 100 / scale;
        }
    }
}
