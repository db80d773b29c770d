/*
 * Gesture handling for the live player, with no lock check and no seek gesture. A double tap
 * toggles the layout mode between 1 and 2. A drag changes volume on the right half or brightness
 * on the left half.
 */
package com.lorririo.warvideostation;

import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ZhiboGestureListener extends GestureDetector.SimpleOnGestureListener {
    
    final ActivityPlayerZhibo activity;

    ZhiboGestureListener(ActivityPlayerZhibo activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (activity.videoLayoutMode == 1) {
            activity.videoLayoutMode = 2;
        } else {
            activity.videoLayoutMode = 1;
        }
        if (activity.videoView != null) {
            activity.videoView.setVideoLayout(activity.videoLayoutMode, 0f);
        }
        return true;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        if (e1 != null && e2 != null) {
            float xDown = e1.getX();
            float yDown = e1.getY();
            float rawMoveY = e2.getRawY();
            Display display = activity.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // Example with height 1920: starting at y=1200 and moving up to raw y=720 passes 0.25;
            // on a width of 1080 the split is at x=540.
            if (xDown > width / 2) {
                activity.adjustVolume((yDown - rawMoveY) / height);
            } else {
                activity.adjustBrightness((yDown - rawMoveY) / height);
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
