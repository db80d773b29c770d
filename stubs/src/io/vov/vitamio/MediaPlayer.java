// Stand-in for the Vitamio SDK's player (io.vov.vitamio.MediaPlayer). It wraps the
// android.media.MediaPlayer that Android's VideoView prepares; the listener interfaces have
// Vitamio's shapes and the info codes Android's values.
package io.vov.vitamio;

import android.media.PlaybackParams;

public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;

    private android.media.MediaPlayer player;
    private float speed = 1.0f;

    /** The VideoView hands over its prepared player, or null once that player is let go. */
    public void attach(android.media.MediaPlayer player) {
        this.player = player;
    }

    /** Applies at once while playing, otherwise on the next start. */
    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        try {
            if (player != null && player.isPlaying()) {
                applySpeed();
            }
        } catch (IllegalStateException e) {
            // the VideoView has released this player; the next prepare attaches a new one
        }
    }

    /** On a prepared player a non-zero speed also starts playback (Android's rule). */
    public void applySpeed() {
        if (player != null) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }
}
