/*
 * Called when a device is picked: it hides the chooser and starts ZhiboConnectTask on a new
 * thread, so the device call stays off the main thread.
 */
package com.lorririo.warvideostation;

import com.cyberlink.engine.ItemSelectionListener;

class ZhiboConnectListener implements ItemSelectionListener {
    
    final ActivityPlayerZhibo activity;

    ZhiboConnectListener(ActivityPlayerZhibo activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected() {
        if (activity.engineController != null) {
            activity.engineController.hide();
        }
        new Thread(new ZhiboConnectTask(this)).start();
    }
}
