// Stand-in for the patched Vitamio controller (io.vov.vitamio.widget.MediaController). It is
// Android's own android.widget.MediaController, driving the stand-in VideoView, plus what the
// patched one added: shown/hidden listeners, playlist-wide time (base + position of the current
// piece over the total), seeks, play and pause reported through OnCallBackListener, an
// episode-list toggle, and a seek bar that can be switched off.
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageButton;

public class MediaController extends android.widget.MediaController {

    private VideoView videoView;
    private OnShownListener shownListener;
    private OnHiddenListener hiddenListener;
    private OnCallBackListener callBackListener;
    private long totalTime;
    private long baseTime;
    private boolean listShown;
    private boolean progressEnabled = true;

    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    void attach(VideoView view) {
        videoView = view;
        setMediaPlayer(new Control());
        setAnchorView(view);
        if (callBackListener != null) {
            ImageButton toggle = new ImageButton(getContext());
            toggle.setImageResource(android.R.drawable.ic_menu_agenda);
            toggle.setOnClickListener(v -> {
                listShown = !listShown;
                callBackListener.onMultiClick(listShown);
            });
            addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
    }

    public void setOnShownListener(OnShownListener l) {
        shownListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        hiddenListener = l;
    }

    public void setOnCallBackListener(OnCallBackListener l) {
        callBackListener = l;
    }

    /**
     * @param totalMs the whole playlist's length, 0 if unknown
     * @param mode how the total shows; 0, the one mode the app uses, shows the length
     */
    public void setTotalTime(long totalMs, int mode) {
        totalTime = totalMs;
    }

    /** The length of the pieces before the current one. */
    public void setBaseTime(long baseMs) {
        baseTime = baseMs;
    }

    public void setProgressEnabled(boolean enabled) {
        progressEnabled = enabled;
    }

    @Override
    public void show(int timeout) {
        // told first, so what the listener sets (setProgressEnabled) holds for this showing
        if (!isShowing() && videoView != null && shownListener != null) {
            shownListener.onShown();
        }
        super.show(timeout);
    }

    @Override
    public void hide() {
        boolean wasShowing = isShowing();
        super.hide();
        if (wasShowing && hiddenListener != null) {
            hiddenListener.onHidden();
        }
    }

    private class Control implements MediaPlayerControl {

        @Override
        public void start() {
            videoView.start();
            if (callBackListener != null) {
                callBackListener.onResumeBack();
            }
        }

        @Override
        public void pause() {
            videoView.pause();
            if (callBackListener != null) {
                callBackListener.onPauseBack();
            }
        }

        @Override
        public int getDuration() {
            return (int) (totalTime > 0 ? totalTime : videoView.getDuration());
        }

        @Override
        public int getCurrentPosition() {
            return (int) (baseTime + videoView.getCurrentPosition());
        }

        /** A playlist-wide position goes to the listener, which picks the piece. */
        @Override
        public void seekTo(int pos) {
            if (callBackListener != null && totalTime > 0) {
                callBackListener.onSeekToBack(pos);
            } else {
                videoView.seekTo(pos - baseTime);
            }
        }

        @Override
        public boolean isPlaying() {
            return videoView.isPlaying();
        }

        @Override
        public int getBufferPercentage() {
            return videoView.bufferPercent;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return progressEnabled;
        }

        @Override
        public boolean canSeekForward() {
            return progressEnabled;
        }

        @Override
        public int getAudioSessionId() {
            return 0;
        }
    }

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    public interface OnCallBackListener {
        void onMultiClick(boolean shown);

        void onResumeBack();

        void onPauseBack();

        void onSeekToBack(long msec);
    }
}
