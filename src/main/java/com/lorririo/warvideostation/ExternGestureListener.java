/*
 * Gesture handling for the external player. Both gestures are ignored while backPressLocked is
 * set. A double tap switches the video layout between modes 1 and 2. A drag is routed by where it
 * started across the screen width.
 */
package com.lorririo.warvideostation;

import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ExternGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ActivityPlayerExtern activity;

    ExternGestureListener(ActivityPlayerExtern activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!activity.backPressLocked) {
            if (activity.videoLayoutMode == 1) {
                activity.videoLayoutMode = 2;
            } else {
                activity.videoLayoutMode = 1;
            }
            if (activity.videoView != null) {
                activity.videoView.setVideoLayout(activity.videoLayoutMode, 0f);
            }
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The start point is e1's view coordinate and the current point is e2's raw screen
        // coordinate. The drag is passed as a fraction of the display size. Example on 1080x1920:
        // a drag starting at x=900 is past 720 and goes to volume. Moving from y=1000 up to raw
        // y=520 passes 0.25.
        if (!activity.backPressLocked && e1 != null && e2 != null) {
            float xDown = e1.getX();
            float yDown = e1.getY();
            float rawMoveX = e2.getRawX();
            float rawMoveY = e2.getRawY();
            Display display = activity.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // The right third adjusts volume, the left third brightness, and the middle seeks
            // horizontally.
            if (xDown > width * 2 / 3) {
                activity.adjustVolume((yDown - rawMoveY) / height);
            } else if (xDown < width / 3) {
                activity.adjustBrightness((yDown - rawMoveY) / height);
            } else {
                activity.seekByGesture((rawMoveX - xDown) / width);
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
