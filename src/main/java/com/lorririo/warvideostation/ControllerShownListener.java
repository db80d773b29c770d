/*
 * When the playback controls appear, this shows the speed and control bars, refreshes the clock
 * text and the battery icon, and shows the episode drawer on the current segment when the playlist
 * qualifies. The hidden listener reverses the same views with the same playlist test.
 */
package com.lorririo.warvideostation;

import android.view.View;

import com.lorririo.application.App;

import io.vov.vitamio.widget.MediaController;

class ControllerShownListener implements MediaController.OnShownListener {
    final ActivityPlayer player;

    ControllerShownListener(ActivityPlayer activityPlayer) {
        this.player = activityPlayer;
    }

    @Override
    public void onShown() {
        this.player.speedLayout.setVisibility(View.VISIBLE);
        this.player.controlBar.setVisibility(View.VISIBLE);
        this.player.clockText.setText(this.player.getClockText());
        // The thresholds are strict: 95 gives battery_100, 90 gives battery_75, 50 gives
        // battery_50, 25 gives battery_25, and 10 or below gives battery_0.
        if (this.player.batteryLevel > 90) {
            this.player.batteryIcon.setImageResource(R.drawable.battery_100);
        } else if (this.player.batteryLevel > 60) {
            this.player.batteryIcon.setImageResource(R.drawable.battery_75);
        } else if (this.player.batteryLevel > 40) {
            this.player.batteryIcon.setImageResource(R.drawable.battery_50);
        } else if (this.player.batteryLevel > 10) {
            this.player.batteryIcon.setImageResource(R.drawable.battery_25);
        } else {
            this.player.batteryIcon.setImageResource(R.drawable.battery_0);
        }
        if ((this.player.playlist.getTotalMillis() == 0 || App.getSettings().isPlayMultiSetting()) && this.player.playlist.getSegments().size() > 1) {
            this.player.episodeDrawer.setVisibility(View.VISIBLE);
            // Scrolls the episode list so the playing segment is in view.
            this.player.episodeList.setSelection(this.player.playlist.getCurrentIndex());
            this.player.episodeList.setSelected(true);
        }
    }
}
