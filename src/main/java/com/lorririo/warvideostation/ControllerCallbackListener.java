/*
 * Receives playback-controller callbacks for the player screen and keeps the episode drawer, the
 * danmaku overlay and the segmented playlist in step with them. Pause and resume are passed on to
 * the danmaku controller. A seek position on the whole timeline is mapped to a segment and an
 * offset, and the segment is switched when needed. All state it touches lives on ActivityPlayer
 * and its playlist.
 */
package com.lorririo.warvideostation;

import android.view.View;

import com.lorririo.application.App;
import com.lorririo.data.PlaybackPosition;

import io.vov.vitamio.widget.MediaController;

class ControllerCallbackListener implements MediaController.OnCallBackListener {
    final ActivityPlayer player;

    ControllerCallbackListener(ActivityPlayer activityPlayer) {
        this.player = activityPlayer;
    }

    @Override
    public void onMultiClick(boolean toTheLeft) {
        // The choice is saved before the drawer changes, so the shown and hidden listeners read
        // the new value of isPlayMultiSetting.
        App.getSettings().setPlayMultiSetting(toTheLeft);
        if (toTheLeft) {
            this.player.episodeDrawer.setVisibility(View.VISIBLE);
            this.player.episodeList.setSelection(this.player.playlist.getCurrentIndex());
            this.player.episodeList.setSelected(true);
            return;
        }
        this.player.episodeDrawer.setVisibility(View.GONE);
    }

    @Override
    public void onResumeBack() {
        // Danmaku follow playback only when a controller exists and danmaku are switched on.
        if (this.player.danmakuController != null && this.player.danmakuEnabled) {
            this.player.danmakuController.resume(this.player.getDanmakuId(), this.player.getDanmakuTime());
        }
    }

    @Override
    public void onPauseBack() {
        if (this.player.danmakuController != null && this.player.danmakuEnabled) {
            this.player.danmakuController.pause();
        }
    }

    @Override
    public void onSeekToBack(long msec) {
        // Seeks at or past the end are pulled 3000 ms back: a total of 120000 with a seek to
        // 125000 gives 117000.
        if (msec >= this.player.playlist.getTotalMillis()) {
            msec = this.player.playlist.getTotalMillis() - 3000;
        }
        PlaybackPosition position = this.player.playlist.findPosition(msec);
        // The target is in the segment already loaded, so a seek inside it is enough and no reload
        // is done.
        if (position.segmentIndex == this.player.playlist.getCurrentIndex()) {
            this.player.videoView.seekTo(position.offsetMillis);
            return;
        }
        // The index is set first so that getElapsedMillis and getCurrentSegment refer to the new
        // segment, and seekTo comes after setVideoPath so the offset applies to the new source.
        this.player.playlist.setCurrentIndex(position.segmentIndex);
        this.player.mediaController.setBaseTime(this.player.playlist.getElapsedMillis());
        this.player.videoView.setVideoPath(this.player.playlist.getCurrentSegment().url);
        this.player.videoView.seekTo(position.offsetMillis);
        // Only network streams show the buffering overlay, and it starts at 0%.
        if (this.player.isNetworkStream && this.player.bufferingView != null) {
            this.player.bufferingText.setText(this.player.getLoadingText() + "0%");
            this.player.bufferingView.setVisibility(View.VISIBLE);
        }
    }
}
