/*
 * Handles taps on the external player's controls. Return closes the screen. The lock button
 * toggles backPressLocked and updates its icon and toast to match. The speed buttons step
 * speedIndex up or down. The back-seek button starts or ends a time-shift pause, which
 * SeekBackTimerTask also watches.
 */
package com.lorririo.warvideostation;

import android.view.View;

import com.lorririo.common.CommonUtils;

class ExternControlClickListener implements View.OnClickListener {

    final ActivityPlayerExtern activity;

    ExternControlClickListener(ActivityPlayerExtern activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_return) {
            activity.finish();
        } else if (v.getId() == R.id.menu_lockscreen) {
            if (activity.backPressLocked) {
                activity.backPressLocked = false;
                activity.lockButton.setImageResource(R.drawable.button_unlocked);
                CommonUtils.showToast(R.string.msg_screen_unlocked);
            } else {
                activity.backPressLocked = true;
                activity.lockButton.setImageResource(R.drawable.button_locked);
                CommonUtils.showToast(R.string.msg_screen_locked);
            }
        } else if (v.getId() == R.id.control_speed_up) {
            // Speed changes need a media player; changeSpeed gets the index one above or below the
            // current one.
            if (activity.videoView != null && activity.videoView.getMediaPlayer() != null) {
                activity.changeSpeed(activity.speedIndex + 1);
            }
        } else if (v.getId() == R.id.control_speed_down) {
            if (activity.videoView != null && activity.videoView.getMediaPlayer() != null) {
                activity.changeSpeed(activity.speedIndex - 1);
            }
        } else if (v.getId() == R.id.menu_backseek) {
            // Ignored until playback has a position above zero.
            if (activity.videoView != null && activity.videoView.getCurrentPosition() > 0) {
                // Already in time-shift and still behind the saved time: jump back to startTime,
                // restore speed index 2 and clear the state. When paused but already at or past
                // startTime, neither branch runs.
                if (activity.isPaused && activity.videoView.getCurrentPosition() < activity.startTime) {// 暂停状态正在快退
                    activity.changeSpeed(2);
                    activity.videoView.seekTo(activity.startTime);
                    activity.startTime = 0;
                    activity.isPaused = false;
                    CommonUtils.showToast(R.string.video_timeshift_recover);
                } else if (!activity.isPaused) {// 正常播放中暂停
                    activity.isPaused = true;
                    activity.startTime = activity.videoView.getCurrentPosition();// 暂停当前时间
                    if (activity.startTime <= 10000) {// 视频当前播放时间不超过十秒
                        activity.videoView.seekTo(0);// 快退至零点
                    } else {// 否则退后十秒
                        activity.videoView.seekTo(activity.startTime - 10000);
                    }
                    activity.changeSpeed(0);// 静止播放
                    activity.scheduleSeekBackCheck();
                    CommonUtils.showToast(R.string.video_timeshift_pause);
                }
            }
        }
    }
}
