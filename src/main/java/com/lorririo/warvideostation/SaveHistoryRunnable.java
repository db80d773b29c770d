/*
 * Carries one VideoInfo, fixed at construction, into ActivityHistory.saveVideoToHistory on
 * whatever thread runs it.
 */
package com.lorririo.warvideostation;

import com.lorririo.data.VideoInfo;

class SaveHistoryRunnable implements Runnable {
    private final VideoInfo source;

    SaveHistoryRunnable(VideoInfo video) {
        this.source = video;
    }

    @Override
    public void run() {
        ActivityHistory.saveVideoToHistory(this.source);
    }
}
