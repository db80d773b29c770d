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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.data.MediaRecord;
import com.baidu.mobstat.StatService;
import com.cyberlink.engine.DeviceRegistry;
import com.cyberlink.engine.DlnaView;
import com.cyberlink.engine.ItemSelectionListener;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ActivityPlayerZhibo extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {

    /**
     * Time of the last back press that only showed the exit toast; starting at 0 makes the first
     * press always just warn.
     */
    private long lastBackPressTime = 0;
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
    VideoView videoView;
    MediaController mediaController;
    private GestureDetector gestureDetector;
    /**
     * Item being played; onCreate dereferences it unconditionally, so the extra must be present.
     */
    MediaRecord playInfo;
    private AudioManager audioManager;
    private int maxVolume;
    ImageView statusIcon;
    /**
     * Device chooser panel; back hides it first when it is showing.
     */
    DlnaView engineController;
    int videoLayoutMode = 1;
    /**
     * -1 means no brightness gesture is in progress; otherwise it holds the level captured when
     * the gesture began.
     */
    private float brightnessLevel = -1;
    /**
     * -1 means no volume gesture is in progress; otherwise it holds the stream volume captured
     * when the gesture began.
     */
    private int startVolume = -1;
    int batteryLevel = 100;
    private Button connectDeviceButton;
    /**
     * Intent extra key under which callers put the MediaRecord.
     */
    static public String playInfoExtra = "playinfo";

    /**
     * Registered in onCreate for the sticky battery-changed broadcast and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver batteryReceiver = new ZhiboBatteryReceiver(this);

    /**
     * Passed to the device chooser as its selection listener.
     */
    private ItemSelectionListener engineListener = new ZhiboConnectListener(this);

    private View.OnClickListener clickListener = new ZhiboClickListener(this);

    private MediaController.OnShownListener shownListener = new ZhiboControlShownListener(this);

    private MediaController.OnHiddenListener hiddenListener = new ZhiboControlHiddenListener(this);

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 14) {
            WindowManager.LayoutParams attribs = getWindow().getAttributes();
            attribs.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            getWindow().setAttributes(attribs);
        }
    }

    /**
     * The fraction is added to the volume captured at the gesture's start: with maxVolume 15,
     * start 8 and percent -0.5, (int)-7.5 = -7 gives volume 1.
     */
    final void adjustVolume(float percent) {
        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0) {
                startVolume = 0;
            }
            gestureIcon.setImageResource(R.drawable.ic_action_volume_on_small);
            gestureOverlay.setVisibility(View.VISIBLE);
        }

        // The cast truncates toward zero, so tiny swipes change nothing; 15 * 0.05 = 0.75 becomes
        // 0.
        int newVolume = (int) (maxVolume * percent) + startVolume;
        if (newVolume > maxVolume) {
            newVolume = maxVolume;
        } else if (newVolume < 0) {
            newVolume = 0;
        }

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        ViewGroup.LayoutParams params = gestureBar.getLayoutParams();
        // Multiplying before dividing keeps integer division from rounding the ratio down to 0.
        params.width = newVolume * barTrack.getLayoutParams().width / maxVolume;
        gestureBar.setLayoutParams(params);
    }

    @SuppressLint("SimpleDateFormat")
    final String getCurrentTime() {
        // The Date round-trip yields the same millisecond value, which the formatter accepts as a
        // Number; the result looks like 14:05.
        long lDate = new Date(System.currentTimeMillis()).getTime();
        return new SimpleDateFormat("HH:mm").format(lDate);
    }

    /**
     * The fraction is added to the 0..1 level captured at the gesture's start and held between
     * 0.02 and 1; a start of 0.3 with -0.4 gives -0.1, raised to 0.02, so the bar is 2% of the
     * track.
     */
    final void adjustBrightness(float percent) {
        if (brightnessLevel < 0) {
            brightnessLevel = getWindow().getAttributes().screenBrightness;

            // A window that never overrode brightness reports a negative value, so the level falls
            // back to the system setting.
            if (brightnessLevel <= 0) {
                brightnessLevel = getSystemBrightness();
            }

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
        params.width = (int) (maxWidth * lp.screenBrightness);

        gestureBar.setLayoutParams(params);
    }

    /**
     * Scales the system 0..255 brightness to 0..1; a missing setting returns 0, which
     * adjustBrightness raises to 0.02.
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
     * Fixed label prefix; onBufferingUpdate appends the buffered percentage.
     */
    private String getLoadingText() {
        return "直播载入中... ";
    }

    @Override
    public void onBackPressed() {
        // An open device chooser is closed without touching the exit timer; only when it is closed
        // does the 1.5 s double-press rule apply.
        if (engineController != null && engineController.isShowing()) {
            engineController.hide();
        } else {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 1500) {
                lastBackPressTime = now;
                CommonUtils.showToast(R.string.press_again_to_exit);
                return;
            }

            // Default handling ends the activity; unlike the file player, finish is not overridden
            // here, so no other activity is started.
            super.onBackPressed();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The loading view follows the playing state, not the percentage.
        loadingText.setText(getLoadingText() + percent + "%");
        if (videoView.isPlaying()) {
            loadingView.setVisibility(View.INVISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // A non-RTMP item is reopened from its title path when it ends, so it plays again; an RTMP
        // stream ending closes the activity.
        if (!playInfo.title.startsWith("rtmp://")) {
            videoView.setVideoPath(playInfo.title);
        } else {
            finish();
        }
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

        // The DLNA service is started before the layout and the device chooser are built.
        DlnaView.startService(this);

        setContentView(R.layout.activity_player_zhibo);

        Vitamio.isInitialized(getApplicationContext());

        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // With no extra this is null, and the dereferences below would throw.
        playInfo = (MediaRecord) getIntent().getSerializableExtra(playInfoExtra);

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        gestureDetector = new GestureDetector(this, new ZhiboGestureListener(this));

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
        // The top bar shows the record's category, not its title.
        titleText.setText(playInfo.category);

        timeText = (TextView) findViewById(R.id.player_time_text);
        timeText.setText(getCurrentTime());

        statusIcon = (ImageView) findViewById(R.id.player_battery_icon);

        connectDeviceButton = (Button) findViewById(R.id.menu_connect_device);
        connectDeviceButton.setOnClickListener(clickListener);
        // The connect-device button is always shown in this player.
        connectDeviceButton.setVisibility(View.VISIBLE);

        // The adapter wraps the devices the registry holds at this moment; onResume calls refresh
        // on the chooser.
        DeviceListAdapter adapter = new DeviceListAdapter(this, DeviceRegistry.getInstance().getDevices());

        engineController = new DlnaView(findViewById(R.id.device_chooser_layout), findViewById(R.id.device_chooser_overlay), adapter);
        engineController.setListener(engineListener);

        mediaController = new MediaController(this, true);
        mediaController.setOnShownListener(shownListener);
        mediaController.setOnHiddenListener(hiddenListener);

        videoView = (VideoView) findViewById(R.id.player_videoview);
        videoView.setOnBufferingUpdateListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);

        if (App.getSettings().isStrongPlayer()) {
            videoView.setVideoChroma(0);
        }

        // 2 MiB playback buffer for either kind of source.
        videoView.setBufferSize(2048 * 1024);
        // The protocol is checked on title, but the URI opened is url; description supplies the
        // page URL and coverUrl the play path, and rtmp_live set to 1 requests live mode.
        if (playInfo.title.startsWith("rtmp://")) {
            Map<String, String> options = new HashMap<String, String>();
            options.put("rtmp_pageurl", playInfo.description);
            options.put("rtmp_playpath", playInfo.coverUrl);
            options.put("rtmp_conn", "S:OK");
            options.put("rtmp_live", "1");
            videoView.setVideoURI(Uri.parse(playInfo.url), options);
        } else {
            // For other sources the title field holds the path to play.
            videoView.setVideoPath(playInfo.title);
        }

        videoView.setMediaController(mediaController);
        videoView.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // The player is stopped before the receiver is released and the base class tears down.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!playInfo.title.startsWith("rtmp://")) {
            videoView.setVideoPath(playInfo.title);
            return true;
        } else {
            return false;
        }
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

        // Only pauses; no position is saved, so onResume simply restarts the player where it
        // stands.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Speed is always 1.0 here, since this player has no speed steps.
        mp.setPlaybackSpeed(1.0f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Any time playback is stopped on resume, including after a user pause, it restarts with
        // the controller shown.
        if (videoView != null && !videoView.isPlaying()) {
            mediaController.show();
            videoView.start();
        }

        // Null only if onCreate stopped before building the chooser.
        if (engineController != null) {
            engineController.refresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // Finger-up ends the gesture: clearing both baselines makes the next swipe re-read volume
        // and brightness, and the overlay is hidden.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                brightnessLevel = -1;
                startVolume = -1;
                gestureOverlay.setVisibility(View.INVISIBLE);
                break;
        }
        return super.onTouchEvent(event);
    }
}
