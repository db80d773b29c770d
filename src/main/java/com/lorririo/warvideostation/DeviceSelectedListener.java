/*
 * On an engine item selection, hides ActivityPlayer's panel if one exists and starts
 * LoadPlayUrlTask with no arguments.
 */
package com.lorririo.warvideostation;

import com.cyberlink.engine.ItemSelectionListener;

class DeviceSelectedListener implements ItemSelectionListener {
    final ActivityPlayer player;

    DeviceSelectedListener(ActivityPlayer activityPlayer) {
        this.player = activityPlayer;
    }

    @Override
    public void onItemSelected() {
        if (this.player.panelController != null) {
            this.player.panelController.hide();
        }
        new LoadPlayUrlTask(this.player).start(new Object[0]);
    }
}
