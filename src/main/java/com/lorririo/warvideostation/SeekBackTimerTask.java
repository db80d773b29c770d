/*
 * Periodic check for the time-shift pause. Once playback reaches the position saved in startTime,
 * it clears the state, restores speed index 2 and shows a toast. Otherwise it schedules itself
 * again.
 */
package com.lorririo.warvideostation;

import com.lorririo.common.CommonUtils;

class SeekBackTimerTask implements Runnable {

    final ActivityPlayerExtern activity;

    SeekBackTimerTask(ActivityPlayerExtern activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stops rescheduling when the view is gone or the pause has already ended, for example
        // through the back-seek button.
        if (activity.videoView != null && activity.isPaused) {
            long currentTime = activity.videoView.getCurrentPosition();
            // 视频播放当前时间大于暂停时间
            if (currentTime >= activity.startTime) {
                // 归零
                activity.startTime = 0;
                activity.isPaused = false;
                // 恢复直播播放
                activity.changeSpeed(2);
                // 提示消息
                CommonUtils.showToast(R.string.video_timeshift_recover);
            } else {
                activity.scheduleSeekBackCheck();
            }
        }
    }
}
