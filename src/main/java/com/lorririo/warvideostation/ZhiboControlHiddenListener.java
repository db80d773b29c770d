/*
 * Hides the live player's top bar whenever the media controller hides; only the top bar is toggled
 * here.
 */
package com.lorririo.warvideostation;

import android.view.View;

import io.vov.vitamio.widget.MediaController;

class ZhiboControlHiddenListener implements MediaController.OnHiddenListener {

    final ActivityPlayerZhibo activity;

    ZhiboControlHiddenListener(ActivityPlayerZhibo activity) {
        this.activity = activity;
    }

    @Override
    public void onHidden() {
        activity.topBar.setVisibility(View.GONE);
    }
}
