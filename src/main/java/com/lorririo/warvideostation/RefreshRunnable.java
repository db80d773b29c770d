package com.lorririo.warvideostation;

import com.lorririo.data.VideoInfo;

class RefreshRunnable implements Runnable {
    private final VideoInfo source;

    RefreshRunnable(VideoInfo video) {
        this.source = video;
    }

    @Override
    public void run() {
        ActivityHistory.saveVideoToHistory(this.source);
    }
}
