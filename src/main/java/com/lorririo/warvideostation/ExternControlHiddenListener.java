/*
 * Hides the external player's top and bottom bars whenever the media controller hides, so they
 * disappear together with it.
 */
package com.lorririo.warvideostation;

import android.view.View;

import io.vov.vitamio.widget.MediaController;

class ExternControlHiddenListener implements MediaController.OnHiddenListener {

    final ActivityPlayerExtern activity;

    ExternControlHiddenListener(ActivityPlayerExtern activity) {
        this.activity = activity;
    }

    @Override
    public void onHidden() {
        activity.bottomBar.setVisibility(View.GONE);
        activity.topBar.setVisibility(View.GONE);
    }
}
