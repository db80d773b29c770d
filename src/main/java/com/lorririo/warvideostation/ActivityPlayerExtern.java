/*
 * Plays the video whose URI arrives as the launching intent's data, in a Vitamio VideoView with a
 * MediaController, and brings ActivityMain forward when it finishes. Touch events go first to a
 * GestureDetector; adjustVolume, adjustBrightness and seekByGesture take a signed swipe fraction.
 * The volume and brightness methods keep a baseline that onTouchEvent clears on finger-up, so each
 * gesture starts from the level it began at. Playback speed is a step index into a fixed table,
 * applied on each change and again when the player is prepared. onPause stores the position and
 * whether to keep playing, and onResume seeks back to it. Package-visible fields and methods serve
 * the helper listener objects built with this activity.
 */
package com.lorririo.warvideostation;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.baidu.mobstat.StatService;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ActivityPlayerExtern extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {

    private final int hideDelay = 10 * 1000;
    /**
     * Time of the last back press that only showed the exit toast; starting at 0 makes the first
     * press always just warn.
     */
    private long lastBackPressTime = 0;
    /**
     * Playback speed steps; speedIndex selects one, and its default of 2 starts playback at 1.0x.
     */
    private float[] speedOptions = new float[]{0.5f, 0.8f, 1.0f, 1.2f, 1.5f, 2.0f};
    private View loadingView;
    private TextView loadingText;
    private View gestureOverlay;
    private ImageView gestureIcon;
    private ImageView barTrack;
    private ImageView gestureBar;
    RelativeLayout topBar;
    private ImageButton backButton;
    private TextView titleText;
    TextView timeText;
    LinearLayout bottomBar;
    private ImageButton speedDownButton;
    private ImageButton speedUpButton;
    private TextView speedText;
    private ImageView backSeekButton;
    ImageButton lockButton;
    VideoView videoView;
    private MediaController mediaController;
    private GestureDetector gestureDetector;
    /**
     * Position in milliseconds, shared by gesture seeks and by the save in onPause that onResume
     * seeks back to.
     */
    private long seekPosition;
    private AudioManager audioManager;
    private String speedPrefix = "x";
    /**
     * Layout mode passed to setVideoLayout on every configuration change.
     */
    int videoLayoutMode = 1;
    /**
     * -1 means no brightness gesture is in progress; otherwise it holds the level, 0.02 to 1,
     * captured when the gesture began.
     */
    private float brightnessLevel = -1;
    private int maxVolume;
    /**
     * -1 means no volume gesture is in progress; otherwise it holds the stream volume captured
     * when the gesture began.
     */
    private int startVolume = -1;
    /**
     * Set once a swipe has seeked; onTouchEvent clears it on finger-up.
     */
    private boolean swipeSeeked;
    // Whether onResume starts playback: false when the video was paused partway through.
    private boolean playOnResume = true;
    /**
     * Created while the activity is built on the main thread, so tasks posted through it run
     * there.
     */
    private Handler handler = new Handler();
    volatile boolean backPressLocked;
    int speedIndex = 2;
    volatile boolean isPaused;
    ImageView statusIcon;
    long startTime;
    int batteryLevel = 100;

    /**
     * Registered in onCreate for the sticky battery-changed broadcast and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver batteryReceiver = new ExternBatteryReceiver(this);

    private View.OnClickListener clickListener = new ExternControlClickListener(this);

    private MediaController.OnShownListener shownListener = new ExternControlShownListener(this);

    private MediaController.OnHiddenListener hiddenListener = new ExternControlHiddenListener(this);

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 14) {
            WindowManager.LayoutParams attribs = getWindow().getAttributes();
            attribs.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            getWindow().setAttributes(attribs);
        }
    }

    /**
     * A positive fraction jumps 20 seconds forward and a negative one 20 seconds back; from 5000
     * ms, going back gives -15000, which is raised to 0. Forward jumps are not limited to the
     * duration here.
     */
    void seekByGesture(float percent) {
        // Swipes under 10% of the range in either direction are ignored, and so is any swipe while
        // the video is not playing. A swipe seeks once.
        if ((percent > -0.1 && percent < 0.1) || videoView == null || !videoView.isPlaying() || swipeSeeked) {
            return;
        }
        swipeSeeked = true;

        // Each jump is measured from the current playback position, not from where the swipe
        // began.
        seekPosition = videoView.getCurrentPosition();
        if (percent > 0) {
            CommonUtils.showToast(R.string.gesture_forward);
            seekPosition += TimeUnit.SECONDS.toMillis(20);
        } else {
            CommonUtils.showToast(R.string.gesture_back);
            seekPosition -= TimeUnit.SECONDS.toMillis(20);

            if (seekPosition < 0)
                seekPosition = 0;
        }
        videoView.seekTo(seekPosition);
    }

    /**
     * Out-of-range indexes are ignored, so stepping below 0.5x or above 2.0x leaves both speed and
     * label unchanged; the label reads, e.g., x1.5.
     */
    void changeSpeed(int index) {
        if (index >= 0 && index < speedOptions.length) {
            speedIndex = index;
            speedText.setText(speedPrefix + speedOptions[speedIndex]);
            // Applies the speed to the live player; onPrepared applies the same entry whenever a
            // player is prepared.
            videoView.getMediaPlayer().setPlaybackSpeed(speedOptions[speedIndex]);
        }
    }

    @SuppressLint("SimpleDateFormat")
    final String getCurrentTime() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    /**
     * The fraction is of the full volume range and is added to the volume captured at the
     * gesture's start. With maxVolume 15, start 5 and percent 0.3, (int)4.5 = 4 gives volume 9; on
     * a 300-pixel track the bar becomes 9 * 300 / 15 = 180 wide.
     */
    final void adjustVolume(float percent) {
        // First call of a gesture: capture the baseline and show the overlay with the volume icon.
        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0) {
                startVolume = 0;
            }
            gestureIcon.setImageResource(R.drawable.ic_action_volume_on_small);
            gestureOverlay.setVisibility(View.VISIBLE);
        }

        // The result is held within 0..maxVolume before it reaches the audio manager.
        int newVolume = (int) (maxVolume * percent) + startVolume;
        if (newVolume > maxVolume) {
            newVolume = maxVolume;
        } else if (newVolume < 0) {
            newVolume = 0;
        }

        // Flags of 0 ask for no system volume panel and no sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        ViewGroup.LayoutParams params = gestureBar.getLayoutParams();
        // Multiplying before dividing keeps integer division from rounding the ratio down to 0.
        params.width = newVolume * barTrack.getLayoutParams().width / maxVolume;
        gestureBar.setLayoutParams(params);
    }

    final void scheduleSeekBackCheck() {
        // Each call posts a new SeekBackTimerTask, run on the main thread after 500 ms.
        handler.postDelayed(new SeekBackTimerTask(this), 500);
    }

    /**
     * The fraction is added directly to the 0..1 brightness captured at the gesture's start, and
     * the result is held between 0.02 and 1; a start of 0.5 plus 0.7 gives 1.2, which is set to 1
     * with a full-width bar.
     */
    final void adjustBrightness(float percent) {
        if (brightnessLevel < 0) {
            // A window that never overrode brightness reports a negative value, so the level falls
            // back to the system setting.
            brightnessLevel = getWindow().getAttributes().screenBrightness;

            if (brightnessLevel <= 0) {
                brightnessLevel = getSystemBrightness();
            }

            // With this floor and the clamp below, this method never sets a fully dark window.
            if (brightnessLevel < 0.02f) {
                brightnessLevel = 0.02f;
            }

            gestureIcon.setImageResource(R.drawable.ic_action_brightness_small);
            gestureOverlay.setVisibility(View.VISIBLE);
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightnessLevel + percent;
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
        } else if (lp.screenBrightness < 0.02f) {
            lp.screenBrightness = 0.02f;
        }

        getWindow().setAttributes(lp);
        ViewGroup.LayoutParams params = gestureBar.getLayoutParams();
        float maxWidth = barTrack.getLayoutParams().width;
        // The bar width is the track width times the brightness now applied.
        params.width = (int) (maxWidth * lp.screenBrightness);

        gestureBar.setLayoutParams(params);
    }

    /**
     * Reads the system brightness on its 0..255 scale and divides by 255, so 128 gives about
     * 0.502; if the setting is missing it returns 0, which adjustBrightness raises to 0.02.
     */
    private float getSystemBrightness() {
        int systemBrightness = 0;
        ContentResolver contentResolver = getContentResolver();
        try {
            systemBrightness = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness / 255.0f;
    }

    /**
     * Fixed label prefix; onBufferingUpdate appends the buffered percentage to it.
     */
    private String getLoadingText() {
        return "视频载入中... ";
    }

    /**
     * Back presses and playback completion both end here, which brings ActivityMain forward and
     * clears any activities above it in the task.
     */
    public void finish() {
        Intent intent = new Intent(this, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // While locked, back does nothing at all, not even the exit warning.
        if (backPressLocked)
            return;

        long now = System.currentTimeMillis();
        // A press more than 1.5 s after the last warning only warns again; a second press within
        // 1.5 s falls through to the default handling, which calls finish.
        if (now - lastBackPressTime > 1500) {
            lastBackPressTime = now;
            CommonUtils.showToast(R.string.press_again_to_exit);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The loading view follows the playing state, not the percentage, so it stays visible
        // while paused even at 100%.
        loadingText.setText(getLoadingText() + percent + "%");
        if (videoView.isPlaying()) {
            loadingView.setVisibility(View.INVISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (videoView != null) {
            // Reapplies the layout mode so the video fits the new screen dimensions.
            videoView.setVideoLayout(videoLayoutMode, 0);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideSystemUi();

        setContentView(R.layout.activity_player_extern);
        Vitamio.isInitialized(getApplicationContext());

        // Registered before the early returns below, so the unregister in onDestroy always has a
        // matching registration.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        Intent intent = getIntent();
        // Without a data URI the activity stays open with views, player and gesture detector
        // unset; the null checks in onPause, onResume, onTouchEvent, onConfigurationChanged and
        // onDestroy cover that case.
        if (intent == null) {
            return;
        }

        if (intent.getData() == null) {
            return;
        }

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        gestureDetector = new GestureDetector(this, new ExternGestureListener(this));

        gestureOverlay = findViewById(R.id.player_gesture_overlay);
        gestureIcon = (ImageView) findViewById(R.id.player_gesture_icon);
        barTrack = (ImageView) findViewById(R.id.player_gesture_bar);
        gestureBar = (ImageView) findViewById(R.id.player_gesture_progress_bar);

        loadingView = findViewById(R.id.player_loading_view);
        loadingText = (TextView) findViewById(R.id.player_loading_text);
        loadingText.setText(getLoadingText());

        topBar = (RelativeLayout) findViewById(R.id.player_top_container);
        backButton = (ImageButton) findViewById(R.id.menu_return);
        backButton.setOnClickListener(clickListener);

        titleText = (TextView) findViewById(R.id.player_title_text);
        // The title shows the URI's path component.
        titleText.setText(intent.getData().getPath());

        timeText = (TextView) findViewById(R.id.player_time_text);
        timeText.setText(getCurrentTime());

        statusIcon = (ImageView) findViewById(R.id.player_battery_icon);

        bottomBar = (LinearLayout) findViewById(R.id.player_bottom_container);

        speedDownButton = (ImageButton) findViewById(R.id.control_speed_down);
        speedDownButton.setOnClickListener(clickListener);

        speedUpButton = (ImageButton) findViewById(R.id.control_speed_up);
        speedUpButton.setOnClickListener(clickListener);

        speedText = (TextView) findViewById(R.id.player_speed_text);
        speedText.setText(speedPrefix + speedOptions[speedIndex]);

        backSeekButton = (ImageView) findViewById(R.id.menu_backseek);
        backSeekButton.setOnClickListener(clickListener);

        lockButton = (ImageButton) findViewById(R.id.menu_lockscreen);
        lockButton.setOnClickListener(clickListener);

        mediaController = new MediaController(this);
        mediaController.setOnShownListener(shownListener);
        mediaController.setOnHiddenListener(hiddenListener);

        videoView = (VideoView) findViewById(R.id.player_videoview);
        videoView.setOnBufferingUpdateListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnInfoListener(this);

        if (App.getSettings().isStrongPlayer()) {
            videoView.setVideoChroma(0);
        }

        // 1 MiB playback buffer, half the size the live player uses.
        videoView.setBufferSize(1024 * 1024);
        // Starts loading the intent's URI; onPrepared then applies the selected speed step.
        videoView.setVideoURI(intent.getData());
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // The player is stopped before the receiver is released and the base class tears down.
            videoView.stopPlayback();
        }
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Pauses while rebuffering and resumes afterwards; returning true marks every info event
        // as handled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                videoView.pause();
                loadingView.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                videoView.start();
                loadingView.setVisibility(View.INVISIBLE);
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);

        if (videoView != null) {
            // The position is saved whether playing or paused. onResume seeks to it, and plays on
            // only if the video was playing or had not started.
            seekPosition = videoView.getCurrentPosition();
            playOnResume = videoView.isPlaying() || seekPosition == 0;
            videoView.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Applies the selected speed step, so a step chosen before preparation still takes effect.
        mp.setPlaybackSpeed(speedOptions[speedIndex]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Keeps the screen on while this window is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only restarts when not already playing and not paused by the user, and shows the
        // controller first.
        if (videoView != null && !videoView.isPlaying()) {
            mediaController.show();
            videoView.seekTo(seekPosition);
            if (playOnResume)
                videoView.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector gets the first claim on every event. Without data there is none.
        if (gestureDetector == null) {
            return super.onTouchEvent(event);
        }
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // ACTION_MASK drops the pointer index bits, so multi-touch up events compare correctly.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // Finger-up ends the gesture: clearing both baselines makes the next swipe re-read
                // volume and brightness, and clearing the seek flag lets it seek again.
                brightnessLevel = -1;
                startVolume = -1;
                swipeSeeked = false;
                gestureOverlay.setVisibility(View.INVISIBLE);
                break;
        }
        return super.onTouchEvent(event);
    }
}
