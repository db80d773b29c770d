// Stand-in for the Vitamio SDK's video view (io.vov.vitamio.widget.VideoView). It holds one of
// Android's own android.widget.VideoView and hands every call on to it, with Vitamio's long times,
// its listener shapes, its layout modes (1 = scale with aspect, 2 = stretch) and getMediaPlayer().
// Android plays MP4/HLS and local MP4; it has no FLV or RTMP decoder.
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;

import java.util.Map;

/**
 * Routes Android playback callbacks through one long-lived MediaPlayer wrapper, so listeners
 * always receive the same object. That wrapper is attached to the live Android player on prepare,
 * and detached on error, stop or a new source.
 */
public class VideoView extends FrameLayout {

    private final Screen screen;
    private final MediaPlayer player = new MediaPlayer();
    private MediaController controller;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    int bufferPercent;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new Screen(context);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        screen.setOnPreparedListener(mp -> {
            player.attach(mp);
            mp.setOnBufferingUpdateListener((m, percent) -> {
                bufferPercent = percent;
                if (bufferingListener != null) {
                    bufferingListener.onBufferingUpdate(player, percent);
                }
            });
            if (preparedListener != null) {
                preparedListener.onPrepared(player);
            }
            // Vitamio starts playing once the stream is prepared
            start();
        });
        screen.setOnCompletionListener(mp -> {
            if (completionListener != null) {
                completionListener.onCompletion(player);
            }
        });
        screen.setOnErrorListener((mp, what, extra) -> {
            player.attach(null);
            return errorListener != null && errorListener.onError(player, what, extra);
        });
        screen.setOnInfoListener((mp, what, extra) -> infoListener != null && infoListener.onInfo(player, what, extra));
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        bufferingListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    /** 0 = RGB565, Vitamio's low-colour output. */
    public void setVideoChroma(int chroma) {
        screen.getHolder().setFormat(chroma == 0 ? PixelFormat.RGB_565 : PixelFormat.RGBA_8888);
    }

    /** Android's player sizes its own buffer. */
    public void setBufferSize(int bytes) {
    }

    public void setVideoPath(String path) {
        player.attach(null);
        screen.setVideoPath(path);
    }

    public void setVideoURI(Uri uri) {
        player.attach(null);
        screen.setVideoURI(uri);
    }

    /** The options are for Vitamio's librtmp, which Android's player does not have. */
    public void setVideoURI(Uri uri, Map<String, String> options) {
        setVideoURI(uri);
    }

    public void setMediaController(MediaController controller) {
        this.controller = controller;
        controller.attach(this);
    }

    public boolean isPlaying() {
        return screen.isPlaying();
    }

    public void start() {
        screen.start();
        if (screen.isPlaying()) {
            player.applySpeed();
        }
    }

    public void pause() {
        screen.pause();
    }

    public void stopPlayback() {
        player.attach(null);
        screen.stopPlayback();
    }

    public long getCurrentPosition() {
        return screen.getCurrentPosition();
    }

    public long getDuration() {
        return screen.getDuration();
    }

    public void seekTo(long msec) {
        screen.seekTo((int) msec);
    }

    /**
     * Only layout 2 stretches. Every other mode, and the aspectRatio argument, fall to Android's
     * own aspect-keeping measure, whereas Vitamio would use the given ratio.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        screen.stretch = layout == 2;
        screen.requestLayout();
    }

    public MediaPlayer getMediaPlayer() {
        return player;
    }

    /** A touch shows or hides the controller; the touch itself goes on to the activity. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && controller != null) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
        }
        return false;
    }

    private static class Screen extends android.widget.VideoView {
        boolean stretch;

        Screen(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (stretch) {
                setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
