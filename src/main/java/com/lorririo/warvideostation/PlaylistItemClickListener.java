/*
 * Switches playback to the tapped playlist segment: it sets the playlist index, loads that
 * segment's url, resets the controller's base time and highlights the row in the episode list.
 */
package com.lorririo.warvideostation;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityPlayer player;

    PlaylistItemClickListener(ActivityPlayer activityPlayer) {
        this.player = activityPlayer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the segment that is already current does nothing.
        if (this.player.playlist.getCurrentIndex() != position) {
            this.player.playlist.setCurrentIndex(position);
            if (this.player.canContinuePlaying()) {
                // Danmaku are cleared only when the first segment's duration is 0.
                if (this.player.danmakuController != null && this.player.playlist.getSegments().get(0).duration == 0) {
                    this.player.danmakuController.clear();
                }
                this.player.videoView.setVideoPath(this.player.playlist.getCurrentSegment().url);
                // The base time comes from the new index's elapsed millis, the same step
                // onSeekToBack takes when it changes segment.
                this.player.mediaController.setBaseTime(this.player.playlist.getElapsedMillis());
                this.player.episodeAdapter.setSelectedPosition(position);
                this.player.episodeAdapter.notifyDataSetChanged();
                // Only network streams show the buffering overlay; unlike after a seek, its text
                // has no 0% suffix.
                if (this.player.isNetworkStream) {
                    this.player.bufferingText.setText(this.player.getLoadingText());
                    this.player.bufferingView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
