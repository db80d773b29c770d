/*
 * Gesture handling for the main player; gestures do nothing while backDisabled is set. A double
 * tap toggles aspectMode and applies it to the video view. A drag is routed by its start x against
 * the player's stored screen size.
 */
package com.lorririo.warvideostation;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    
    final ActivityPlayer player;

    PlayerGestureListener(ActivityPlayer player) {
        this.player = player;
    }
    
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!player.backDisabled) {
            // Any mode other than 1, including the starting value, switches to 1.
            if (player.aspectMode == 1) {
                player.aspectMode = 2;
            } else {
                player.aspectMode = 1;
            }
            if (player.videoView != null) {
                player.videoView.setVideoLayout(player.aspectMode, 0f);
            }
        }
        return true;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        if (!player.backDisabled) {
            if (e1 != null && e2 != null) {
                float xDown = e1.getX();
                float yDown = e1.getY();
                float rawMoveX = e2.getRawX();
                float rawMoveY = e2.getRawY();
                // Right third: volume; left third: brightness; middle: seek. Vertical drags pass
                // the upward distance over screenHeight, so moving up gives a positive value.
                // Seeking gets the horizontal distance over screenWidth, e.g. 540 px on a width of
                // 1080 gives 0.5.
                if (xDown > (player.screenWidth * 2) / 3) {
                    player.adjustVolume((yDown - rawMoveY) / player.screenHeight);
                } else if (xDown < player.screenWidth / 3) {
                    player.adjustBrightness((yDown - rawMoveY) / player.screenHeight);
                } else {
                    player.seekBy((rawMoveX - xDown) / player.screenWidth);
                }
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
