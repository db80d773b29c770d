/*
 * When the playback controls hide, this hides the speed and control bars, and for playlists that
 * use the drawer it hides and closes the episode drawer.
 */
package com.lorririo.warvideostation;

import android.view.View;

import com.lorririo.application.App;

import io.vov.vitamio.widget.MediaController;

class ControllerHiddenListener implements MediaController.OnHiddenListener {
    final ActivityPlayer player;

    ControllerHiddenListener(ActivityPlayer activityPlayer) {
        this.player = activityPlayer;
    }

    @Override
    public void onHidden() {
        this.player.speedLayout.setVisibility(View.GONE);
        this.player.controlBar.setVisibility(View.GONE);
        // This is the same test as in the shown listener: more than one segment, plus either a
        // total length of 0 or the multi setting on. For example, three segments with the setting
        // off and a total of 90000 leave the drawer untouched.
        if ((this.player.playlist.getTotalMillis() == 0 || App.getSettings().isPlayMultiSetting()) && this.player.playlist.getSegments().size() > 1) {
            this.player.episodeDrawer.setVisibility(View.GONE);
            if (this.player.episodeDrawer.isOpened()) {
                this.player.episodeDrawer.close();
            }
        }
    }
}
