/*
 * Dialog click handler that finishes the player activity, whichever button was pressed.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

/**
 * 退出视频播放
 */
class ExitDialogListener implements DialogInterface.OnClickListener {

    final ActivityPlayer player;
    
    ExitDialogListener(ActivityPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        player.finish();
    }
}
