/*
 * Background task that resolves a playable URL for the player's playlist and sends it to the
 * selected device. doInBackground picks a request template by playlist quality and fetches it. It
 * keeps the URL of the first parsed segment. onPostExecute falls back to the current segment's URL
 * when none was found, then starts a ConnectDeviceTask thread.
 */
package com.lorririo.warvideostation;

import android.text.TextUtils;

import com.lorririo.common.BackgroundTask;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.JsonParser;
import com.lorririo.data.Segment;

import java.util.List;

class LoadPlayUrlTask extends BackgroundTask<Boolean> {
	
    private String requestUrl;
    
    /**
     * Read by ConnectDeviceTask; set in the background and possibly replaced in onPostExecute.
     */
    String playUrl;
    
    final ActivityPlayer player;
    
    LoadPlayUrlTask(ActivityPlayer player) {
        this.player = player;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // The success flag is not checked; only an empty playUrl triggers the fallback.
        if (TextUtils.isEmpty(playUrl)) {
            playUrl = player.playlist.getCurrentSegment().url;
        }
        Thread thread = new Thread(new ConnectDeviceTask(this));
        thread.start();
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        Boolean success = false;
        // Quality 1 uses the MP4 template, 2 the HD2 template, and any other value the FLV one;
        // the playlist URL fills the template's format slot.
        if (player.playlist.getQuality() == 1) {
            requestUrl = String.format(RemoteConfig.getMp4TypePlayUrl(),
                    player.playlist.getUrl());
        } else if (player.playlist.getQuality() == 2) {
            requestUrl = String.format(RemoteConfig.getHd2TypePlayUrl(),
                    player.playlist.getUrl());
        } else {
            requestUrl = String.format(RemoteConfig.getFlvTypePlayUrl(),
                    player.playlist.getUrl());
        }
        String result = HttpClient.get(requestUrl);

        List<Segment> segments = JsonParser.parseUpdateText(result);
        // A null or empty parse result leaves success false and playUrl unset.
        if (segments != null && segments.size() > 0) {
            playUrl = segments.get(0).url;
            success = true;
        }
        return success;
    }
}
