/*
 * Ends time-shifted playback once the video catches up: each run compares the video position with
 * recallPosition and either clears the recall state, sets speed index 2 and shows a toast, or
 * schedules the next check.
 */
package com.lorririo.warvideostation;

import com.lorririo.common.CommonUtils;

class RecallCheckTask implements Runnable {
	final ActivityPlayer player;
	
	RecallCheckTask(ActivityPlayer player) {
		this.player = player;
	}

    @Override
    public void run() {
        // A null videoView or a cleared recalling flag ends the chain, because nothing reschedules
        // the check.
        if(player.videoView != null && player.recalling) {
            long currentTime = player.videoView.getCurrentPosition();
            //视频播放当前时间大于直播经过时间
            if(currentTime >= player.recallPosition) {
            	//停止定时更新时间
            	player.recallPosition = 0;
            	//归零
                player.recalling = false;
            	//恢复直播播放
            	player.setPlaybackSpeedIndex(2);
            	//提示消息
            	CommonUtils.showToast(R.string.video_timeshift_recover);
            } else {
                //否则继续下一次定时检查
            	player.scheduleRecallCheck();
            }
        }
    }
}
