/*
 * Click handler for the MP4 option of a quality dialog. It dismisses the dialog, then either plays
 * the video in MP4 through the owner's coin-based playback or buys it in MP4, as chosen by the
 * playNow flag fixed at construction.
 */
package com.lorririo.warvideostation;

import android.app.Dialog;
import android.view.View;

import com.lorririo.data.VideoFormat;

class Mp4QualityListener implements View.OnClickListener {

    final ActivityDetail owner;
    private final Dialog dialog;
    private final boolean playNow;

    Mp4QualityListener(ActivityDetail owner, Dialog dialog, boolean playNow) {
        this.owner = owner;
        this.dialog = dialog;
        this.playNow = playNow;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first closes the dialog before either owner call runs.
        dialog.dismiss();
        if (playNow) {
            owner.playWithCoins(VideoFormat.MP4);
        } else {
            owner.buyVideo(VideoFormat.MP4);
        }
    }
}
