/*
 * Shows the top bar together with the media controller, refreshes the clock and picks a battery
 * status icon.
 */
package com.lorririo.warvideostation;

import android.view.View;

import io.vov.vitamio.widget.MediaController;

class ZhiboControlShownListener implements MediaController.OnShownListener {
    
    final ActivityPlayerZhibo activity;

    ZhiboControlShownListener(ActivityPlayerZhibo activity) {
        this.activity = activity;
    }

    @Override
    public void onShown() {
        activity.topBar.setVisibility(View.VISIBLE);
        activity.timeText.setText(activity.getCurrentTime());
        // The progress control is turned off each time the controller appears.
        activity.mediaController.setProgressEnabled(false);
        // Same strict thresholds as the external player: 90 falls to the 60 icon, and 10 or below
        // gets the last icon.
        if(activity.batteryLevel > 90) {
        	activity.statusIcon.setImageResource(R.drawable.status_buffer_completed);
        } else if(activity.batteryLevel > 60) {
        	activity.statusIcon.setImageResource(R.drawable.status_buffer_60);
        } else if(activity.batteryLevel > 40) {
        	activity.statusIcon.setImageResource(R.drawable.status_buffer_40);
        } else if(activity.batteryLevel > 10) {
        	activity.statusIcon.setImageResource(R.drawable.status_buffer_10);
        } else {
        	activity.statusIcon.setImageResource(R.drawable.status_buffering);
        }
    }
}
