/*
 * One click handler for the player screen's buttons, choosing its action by view id: close, screen
 * lock, speed up and down, recall, danmaku switch, danmaku input, send, and cast. It changes state
 * kept on ActivityPlayer, such as backDisabled, speedIndex, recalling, recallPosition and
 * danmakuEnabled, and it saves the danmaku switch to settings. An id that matches no branch does
 * nothing.
 */
package com.lorririo.warvideostation;

import android.text.TextUtils;
import android.view.View;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.cyberlink.engine.DeviceRegistry;

class PlayerControlClickListener implements View.OnClickListener {
    final ActivityPlayer player;

    PlayerControlClickListener(ActivityPlayer activityPlayer) {
        this.player = activityPlayer;
    }

    @Override
    public void onClick(View v) {
        boolean wasPlaying;
        boolean pauseOnUi;
        if (v.getId() == R.id.button_close) {
            this.player.finish();
        } else if (v.getId() == R.id.button_unlock) {
            // Each press flips backDisabled and sets the matching icon and toast.
            if (this.player.backDisabled) {
                this.player.backDisabled = false;
                this.player.lockButton.setImageResource(R.drawable.ic_event_black_24dp);
                CommonUtils.showToast(R.string.msg_screen_unlocked);
            } else {
                this.player.backDisabled = true;
                this.player.lockButton.setImageResource(R.drawable.ic_event_blue_24dp);
                CommonUtils.showToast(R.string.msg_screen_locked);
            }
        } else if (v.getId() == R.id.button_speed_up) {
            // Speed presses are ignored until a media player exists; otherwise the index moves by
            // one and goes to setPlaybackSpeedIndex.
            if (!(this.player.videoView == null || this.player.videoView.getMediaPlayer() == null)) {
                this.player.setPlaybackSpeedIndex(this.player.speedIndex + 1);
            }
        } else if (v.getId() == R.id.button_speed_down) {
            if (!(this.player.videoView == null || this.player.videoView.getMediaPlayer() == null)) {
                this.player.setPlaybackSpeedIndex(this.player.speedIndex - 1);
            }
        } else if (v.getId() == R.id.button_recall) {
            if (this.player.videoView != null && this.player.videoView.getCurrentPosition() > 0) {
                // Pressing again during a recall, while still before the saved point, jumps
                // forward to it, sets speed index 2 and ends the recall. Once playback has passed
                // that point, a press does nothing.
                if (this.player.recalling && this.player.videoView.getCurrentPosition() < this.player.recallPosition) {
                    this.player.setPlaybackSpeedIndex(2);
                    this.player.videoView.seekTo(this.player.recallPosition);
                    this.player.recallPosition = 0;
                    this.player.recalling = false;
                    CommonUtils.showToast(R.string.msg_stop_recall_video);
                } else if (!this.player.recalling) {
                    this.player.recalling = true;
                    // Starting a recall saves the current position, seeks back, sets speed index 0
                    // and schedules a recall check. For example, at 25000 ms it seeks to 15000,
                    // and at 8000 ms it seeks to 0.
                    this.player.recallPosition = this.player.videoView.getCurrentPosition();
                    // replay the last ten seconds
                    if (this.player.recallPosition <= 10000) {
                        this.player.videoView.seekTo(0);
                    } else {
                        this.player.videoView.seekTo(this.player.recallPosition - 10000);
                    }
                    this.player.setPlaybackSpeedIndex(0);
                    this.player.scheduleRecallCheck();
                    CommonUtils.showToast(R.string.msg_recall_video);
                }
            }
        } else if (v.getId() == R.id.button_toggle_danmaku) {
            if (!(this.player.videoView == null || this.player.danmakuController == null)) {
                // The playing state is read before update so the danmaku controller is told
                // whether the video was running.
                wasPlaying = this.player.videoView.isPlaying();
                if (this.player.danmakuEnabled) {
                    this.player.danmakuEnabled = false;
                    this.player.danmakuToggleButton.setSelected(false);
                    this.player.danmakuSettingsButton.setVisibility(View.GONE);
                    // update gets the new enabled value, and setDanmakuSwitch saves the choice in
                    // settings.
                    this.player.danmakuController.update(this.player.danmakuEnabled, this.player.getDanmakuId(), this.player.getDanmakuTime(), wasPlaying);
                    CommonUtils.showToast(R.string.msg_danmaku_disabled);
                    App.getSettings().setDanmakuSwitch(false);
                } else {
                    this.player.danmakuEnabled = true;
                    this.player.danmakuToggleButton.setSelected(true);
                    this.player.danmakuSettingsButton.setVisibility(View.VISIBLE);
                    this.player.danmakuController.update(this.player.danmakuEnabled, this.player.getDanmakuId(), this.player.getDanmakuTime(), wasPlaying);
                    CommonUtils.showToast(R.string.msg_danmaku_enabled);
                    App.getSettings().setDanmakuSwitch(true);
                }
            }
        } else if (v.getId() == R.id.button_show_input) {
            // With isDanmakuPlay on, the video and the danmaku keep running while the input is
            // open; with it off, both pause.
            pauseOnUi = !App.getSettings().isDanmakuPlay();
            if (!(this.player.videoView == null || !pauseOnUi || this.player.videoView == null)) {
                this.player.videoView.pause();
            }
            if (!(this.player.danmakuController == null || !this.player.danmakuEnabled || !pauseOnUi)) {
                this.player.danmakuController.pause();
            }
            if (this.player.danmakuInput != null) {
                this.player.showKeyboardFor(this.player.danmakuInput);
            }
            // The input panel is shown and the playback controls are hidden.
            if (this.player.finishPanel != null) {
                this.player.finishPanel.setVisibility(View.VISIBLE);
            }
            if (this.player.mediaController != null) {
                this.player.mediaController.hide();
            }
        } else if (v.getId() == R.id.button_back) {
            this.player.hideKeyboard();
            this.player.resumePlayback();
        } else if (v.getId() == R.id.button_send) {
            if (this.player.danmakuInput != null && this.player.danmakuController != null) {
                // The text is trimmed, so input made only of spaces counts as empty.
                String text = this.player.danmakuInput.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    CommonUtils.showToast(R.string.msg_empty_input_not_allowed);
                } else if (CommonUtils.getNetworkState() < 0) {
                    CommonUtils.showToast(R.string.text_net_error);
                } else {
                    this.player.hideKeyboard();
                    // The keyboard closes and playback resumes before the input is cleared and the
                    // danmaku is added at getDanmakuTime plus 600.
                    this.player.resumePlayback();
                    this.player.danmakuInput.setText("");
                    this.player.danmakuController.add(this.player.getDanmakuId(), text, 600 + this.player.getDanmakuTime());
                    CommonUtils.showToast(R.string.msg_danmaku_sent);
                }
            }
        } else if (v.getId() == R.id.button_cast && this.player.panelController != null) {
            // Casting needs at least one registered device; when one exists, each press toggles
            // the panel. If panelController is null, the press does nothing.
            if (DeviceRegistry.getInstance().getDevices().size() == 0) {
                CommonUtils.showToast(R.string.msg_no_device);
            } else if (this.player.panelController.isShowing()) {
                this.player.panelController.hide();
            } else {
                this.player.panelController.show();
            }
        }
    }
}
