/*
 * Full-screen video player that plays a Playlist of one or more segments through a Vitamio
 * VideoView and resumes from a position stored in the "player_record" SharedPreferences. onCreate
 * reads the Playlist from the Intent, picks a starting segment and seekPosition from the stored
 * record, wires the views, listeners and MediaController, and sets the first video path. onResume
 * then seeks to seekPosition and posts the progress-save task. Listener objects built with this
 * Activity handle clicks, gestures, controller events and cast devices. Completion steps through
 * the segments, and reaching the end of the last one makes onDestroy clear the stored record.
 */
package com.lorririo.warvideostation;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.danmaku.DanmakuController;
import com.lorririo.common.CommonUtils;
import com.lorririo.data.CacheEntry;
import com.lorririo.data.CacheManager;
import com.lorririo.data.PlaybackPosition;
import com.lorririo.data.Playlist;
import com.lorririo.data.Segment;
import com.cyberlink.engine.DeviceRegistry;
import com.cyberlink.engine.DlnaView;
import com.cyberlink.engine.ItemSelectionListener;
import com.baidu.mobstat.StatService;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;

import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

/**
 * 播放界面
 * 支持本地电影播放
 * 支持在线视频播放
 *
 */
@SuppressLint("InflateParams")
public class ActivityPlayer extends Activity implements 
	OnBufferingUpdateListener, OnCompletionListener, 
        OnPreparedListener, OnErrorListener, OnInfoListener {
	
	/**
	 * Intent extra key under which onCreate expects a Serializable Playlist; onCreate dereferences
	 * it without a null check, so every caller must supply it.
	 */
	public static String EXTRA_PLAY_INFO = "playinfo";

    /**
     * Shared by the restore, save, danmaku and completion logic; its current index selects the
     * segment being played, and getElapsedMillis is added to the in-segment position wherever an
     * overall time is needed.
     */
    Playlist playlist;
    /**
     * Millisecond offset inside the current segment that onResume seeks to; it is set by onCreate
     * from the stored record, by seekBy, and by saveProgress.
     */
    private long seekPosition;
    // 播放速度选项
    private String speedPrefix = "x";
    long recallPosition;
    /**
     * Time of the last back press that only showed the toast, used for the 1500 ms double-press
     * exit.
     */
    private long lastBackTime = 0;
    /**
     * Zero means the periodic save has not been armed yet; the first saveProgressPeriodically call
     * only stamps the time.
     */
    private long lastSaveTime = 0;
    // 本次滑动是否已经快进或快退
    private boolean swipeSeeked = false;
    /**
     * Passed to setVideoLayout on every configuration change.
     */
    int aspectMode = 1;
    // 是否播放完毕
    private boolean finishedPlaying = false;    
    //标记当前播放的是否为网络流
    boolean isNetworkStream = false;
     
    ImageView batteryIcon;
    ListView episodeList;
    SlidingDrawer episodeDrawer;
    EpisodeNumberAdapter episodeAdapter;
    RelativeLayout controlBar;
    LinearLayout speedLayout;
    private TextView speedText;
    private ImageView castButton;
    ImageButton lockButton;
    VideoView videoView;
    MediaController mediaController;
    DanmakuController danmakuController;
    Button danmakuToggleButton;
    Button danmakuSettingsButton;
    RelativeLayout finishPanel;
    EditText danmakuInput;
    DlnaView panelController;
    TextView bufferingText;
    View bufferingView;
    
    private View gestureOverlay;
    private int maxVolume;
    private ImageView brightnessIcon;
    private ImageView gestureBarBackground;
    private ImageView gestureBarFill;
    private TextView titleText;
    private ImageButton backButton;
    private ImageButton speedDownButton;
    private ImageButton speedUpButton;
    private ImageButton closeInputButton;
    private Button sendDanmakuButton;
    TextView clockText;
    private AudioManager audioManager;    
    private Button recallButton;
    int screenWidth;
    int screenHeight;

	private GestureDetector gestureDetector;
    /**
     * When true, onBackPressed ignores presses that reach the double-press step, but it still
     * closes the finish panel and the cast panel.
     */
    volatile boolean backDisabled;
    volatile boolean recalling;
	private final int defaultSeekMillis = 10000;
    /**
     * speedIndex starts at 2, which selects 1.0f, so playback opens at normal speed and the label
     * reads "x1.0".
     */
    private float[] speedOptions = new float[] {
            0.5f, 0.8f, 1.0f, 1.2f, 1.5f, 2.0f
    };
    int speedIndex = 2;
    int batteryLevel = 100;
    // 弹幕功能是否打开	
    boolean danmakuEnabled = false;     
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(ActivityPlayer.this);        

	private ItemSelectionListener panelListener = new DeviceSelectedListener(this)  ;
	
    private AdapterView.OnItemClickListener episodeClickListener = new PlaylistItemClickListener(this);
    
    private View.OnClickListener clickListener = new PlayerControlClickListener(this);
    
    private MediaController.OnShownListener shownListener = new ControllerShownListener(this);
    
    private MediaController.OnHiddenListener hiddenListener = new ControllerHiddenListener(this);
    
    private MediaController.OnCallBackListener callbackListener = new ControllerCallbackListener(this);
    
    /*
     * 从缓存中读取上一次播放的分集序号
     */
    private int getRecordedIndex(String url, int quality) {
         // Key is url + "_" + quality, for example "a_2" for url "a" and quality 2; the default 0
         // means the first segment when nothing was recorded.
         return getSharedPreferences("player_record", MODE_PRIVATE).getInt(url + "_"
                    + quality, 0);
    }
        
    /*
     * 从缓存中读取上一次播放的时间戳
     */
    private long getSavedPosition(String url) {
         // Keyed by the bare url; used for playlists with a known total time and for
         // single-segment playlists.
         return getSharedPreferences("player_record", MODE_PRIVATE).getLong(url, 0);
    }
        
    @TargetApi(14)
    private void enableImmersiveMode() {
        // The guard keeps the API 14 low-profile flag, which dims the system bars, off older
        // devices.
        if (Build.VERSION.SDK_INT >= 14) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            getWindow().setAttributes(params);
        }
    }
        
    /**
     * 快进或快退
     *
     * @param direction 正数为快进，负数为快退
     */
    void seekBy(float direction) {
        // A change smaller than 0.1 in either direction is ignored. Seeking happens only while
        // playing, once per swipe, and always moves 20000 ms, not defaultSeekMillis.
        if (direction > -0.1 && direction < 0.1 || swipeSeeked) {
            return;
        }
        // Example: at 5000 ms a rewind computes -15000 and is clamped to 0; a forward at 5000 ms
        // seeks to 25000.
        if (videoView != null && videoView.isPlaying()) {
            swipeSeeked = true;
            seekPosition = videoView.getCurrentPosition();
            if (direction > 0) {
                // 快进
                CommonUtils.showToast(R.string.forward);
                seekPosition += 20000;
            } else {
                // 快退
            	CommonUtils.showToast(R.string.rewind);
                // 保护videno.seekto在负数出现异常
                seekPosition -= 20000;
                if (seekPosition < 0) {
                    seekPosition = 0;
                }
            }
                videoView.seekTo(seekPosition);
        }
    }
        
    /**
     * 设置视频播放速度
     *
     * @param index 播放速度档位(序号)
     */
    void setPlaybackSpeedIndex(int index) {
        // Out-of-range indices are ignored, so callers can step speedIndex by one past either end
        // without effect, e.g. 6 or -1. The new speed applies to the current player at once, and
        // onPrepared reapplies it to later segments.
        if (index >= 0 && index < speedOptions.length) {
               speedIndex = index;
               speedText.setText(speedPrefix + speedOptions[speedIndex]);
               videoView.getMediaPlayer()
                               .setPlaybackSpeed(speedOptions[speedIndex]);
        }
    }
        
    void showKeyboardFor(View view) {
        if (view != null) {
               // Focus is requested first because showSoftInput acts on the focused view.
               view.requestFocus();
               ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                               .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
        
    /**
     * commit writes synchronously; the key matches the one getRecordedIndex reads.
     */
    private void saveRecordedIndex(String url, int quality, int lastIndex) {
        getSharedPreferences("player_record", MODE_PRIVATE).edit()
                      .putInt(url + "_" + quality, lastIndex).commit();
    }        
        
    /**
     * One offset per playlist and quality under "url_quality_position", stored together with
     * saveRecordedIndex so that the segment index and the offset are restored as a pair.
     */
    private void saveEpisodePosition(String url, int quality, long lastPosition) {
        getSharedPreferences("player_record", MODE_PRIVATE).edit()
                      .putLong(url + "_" + quality + "_position", lastPosition)
                      .commit();
    }
        
    /**
     * Bare-url key, read back by getSavedPosition.
     */
    private void savePosition(String url, long lastPosition) {
        getSharedPreferences("player_record", MODE_PRIVATE).edit()
                      .putLong(url, lastPosition).commit();
    }
        
    /*
     * 从缓存中读取上一次播放的时间戳
     */
    private long getEpisodePosition(String url, int index) {
         // Reads the key saveEpisodePosition writes when the second argument is the quality, which
         // is how onCreate calls it.
         return getSharedPreferences("player_record", MODE_PRIVATE).getLong(url + "_"
                       + index + "_position", 0);
    }
        
    @SuppressLint("SimpleDateFormat")
	final String getClockText() {
        // 24-hour hours and minutes, e.g. "21:05".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date());
    }
        
    /**
     * -1 means no volume gesture is in progress; ACTION_UP in onTouchEvent resets it.
     */
    private int volumeStartLevel = -1;
    /**
     * 调节音量及进度条的百分比
     *
     * @param volumePercent 相对总音量的变化比例
     */
    final void adjustVolume(float volumePercent) {
        // The first call of a gesture captures the starting volume, so each later call is relative
        // to that start rather than accumulating.
        if (volumeStartLevel == -1) {
               volumeStartLevel = audioManager
                               .getStreamVolume(AudioManager.STREAM_MUSIC);
               if (volumeStartLevel < 0) {
            	   volumeStartLevel = 0;
               }
               brightnessIcon.setImageResource(R.drawable.ic_settings_volume_white_24dp);
               gestureOverlay.setVisibility(View.VISIBLE);
        }
        // Example: maxVolume 15, start level 5, volumePercent 0.4 gives 6 + 5 = 11; volumePercent
        // 1.0 gives 20, clamped to 15.
        int index = (int) (volumePercent * maxVolume) + volumeStartLevel;
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        // 改变滑动条的大小
        ViewGroup.LayoutParams lp = gestureBarFill.getLayoutParams();
        // The multiplication comes before the integer division to keep precision: a background 300
        // wide at level 11 of 15 gives 3300 / 15 = 220.
        lp.width = gestureBarBackground.getLayoutParams().width * index
                      / maxVolume;
        gestureBarFill.setLayoutParams(lp);
    }
        
    /* 隐藏软键盘*/
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    if (imm != null && getCurrentFocus() != null) {
	            if (getCurrentFocus().getWindowToken() != null) {
	                imm.hideSoftInputFromWindow(getCurrentFocus()
	                                .getWindowToken(),
	                                InputMethodManager.HIDE_NOT_ALWAYS);
	            }
	    }
    }
        
    /**
     * -1 means no brightness gesture is in progress; otherwise it holds the starting brightness on
     * a 0 to 1 scale.
     */
    private float brightness = -1;
    /**
     * 调节亮度及进度条的百分比
     *
     * @param brightnessPercent 亮度的百分比（-1 到 1）
     */
    final void adjustBrightness(float brightnessPercent) {
        // A window brightness of zero or below means no override is set, so the system setting
        // scaled to 0 to 1 is used; the 0.02 floor keeps the screen from going fully dark.
        if (brightness < 0) {
             brightness = getWindow().getAttributes().screenBrightness;
             if (brightness <= 0.00f) {
            	 brightness = getSystemBrightness();
             }
             if (brightness < 0.02f) {
            	 brightness = 0.02f;
             }
             brightnessIcon.setImageResource(R.drawable.ic_settings_brightness_white_24dp);
             gestureOverlay.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        // Example: start 0.5 plus 0.3 gives 0.8; start 0.5 minus 0.6 gives -0.1, clamped to 0.02.
        lpa.screenBrightness = brightness + brightnessPercent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.02f) {
            lpa.screenBrightness = 0.02f;
        }
        getWindow().setAttributes(lpa);
         // 改变滑动条的大小
        ViewGroup.LayoutParams lp = gestureBarFill.getLayoutParams();
        // The fill width follows the brightness directly, e.g. 0.8 times a background 300 wide
        // gives 240.
        lp.width = (int) (lpa.screenBrightness * gestureBarBackground
                      .getLayoutParams().width);
         gestureBarFill.setLayoutParams(lp);
    }	
	
	/**
	 * Removes all three keys a playlist can have (episode offset, segment index and bare-url
	 * position), so the next open starts from the beginning whichever layout was used.
	 */
	private void clearRecord(String url, int quality) {
		SharedPreferences prefs = getSharedPreferences("player_record", MODE_PRIVATE);
		prefs.edit().remove(url + "_" + quality + "_position").commit();
		prefs.edit().remove(url + "_" + quality).commit();
		prefs.edit().remove(url).commit();
	}
	
	
	/**
	 * Called from onBackPressed while the finish panel is showing; danmaku restarts at
	 * getDanmakuTime, so it lines up with the current video position.
	 */
	final void resumePlayback() {
        // If the video kept playing while danmaku was typed, this only hides the finish panel and
        // does not restart playback or danmaku.
        boolean isPlayMode = App.getInstance().keepsPlayingWhileTyping();
        boolean shouldContinue = !isPlayMode;

        if (videoView != null && shouldContinue) {
            videoView.start();
        }
        if (danmakuController != null && danmakuEnabled && shouldContinue) {
            danmakuController.start(getDanmakuId(), getDanmakuTime());
        }
        if (finishPanel != null) {
            finishPanel.setVisibility(View.GONE);
        }
	}
	
	final void scheduleRecallCheck() {
		// Runs a RecallCheckTask on the main-thread handler after 500 ms.
		handler.postDelayed(new RecallCheckTask(ActivityPlayer.this), 500);
	}
    
    /**
     * Created during Activity construction on the main thread, so every task posted here runs on
     * the UI thread.
     */
    private Handler handler = new Handler();
    // 每秒检查一次是否该记录播放位置，本地播放没有缓冲信息事件
    private Runnable progressSaveTask = new ProgressSaveTask(this);

    final void scheduleProgressSave() {
        // A single delayed post; onResume schedules it and onPause removes it, so no save task
        // runs while the Activity is paused.
        handler.postDelayed(progressSaveTask, 1000);
    }
    
    // 获得系统当前的屏幕亮度值 0--255
    private float getSystemBrightness() {
        // If the setting is missing this returns 0, which adjustBrightness then raises to 0.02; a
        // setting of 128 gives about 0.50.
        int systemBrightness = 0;
        ContentResolver resolver = getContentResolver();
        try {
               systemBrightness = Settings.System.getInt(resolver,
                               Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
               e.printStackTrace();
        }
        return systemBrightness / 255f;
    }
    
    /*
     * 每5秒记录一次视频播放的位置
     * 如果中断，下次会从该位置继续播放
     */
    final void saveProgressPeriodically() {
        // The first call only arms the timer; later calls do nothing while the position is 0, and
        // save at most once per 5000 ms. For example, after arming at t, a call at t+3 s does
        // nothing and a call at t+6 s saves and re-arms.
        if (lastSaveTime == 0) {
               lastSaveTime = System.currentTimeMillis();
        } else if (videoView == null || videoView.getCurrentPosition() == 0) {
               return;
        } else if (System.currentTimeMillis() - lastSaveTime > 5 * 1000) {
               lastSaveTime = System.currentTimeMillis();
               saveProgress();
        }
    }

    /*
     * 记录视频播放的位置，onPause 时也记录
     */
    private void saveProgress() {
               // The three storage layouts mirror the three restore branches in onCreate. With a
               // known total, an elapsed time of 600000 plus a position of 30000 is stored as
               // 630000 under the url.
               seekPosition = videoView.getCurrentPosition();
               if (playlist.getTotalMillis() > 0) {
                     savePosition(playlist.getUrl(),
                                   seekPosition + playlist.getElapsedMillis());
               } else if (playlist.getSegments().size() == 1) {
                     savePosition(playlist.getUrl(), seekPosition);
               } else {
                     saveEpisodePosition(playlist.getUrl(), playlist.getQuality(),
                                   seekPosition);
                     saveRecordedIndex(playlist.getUrl(), playlist.getQuality(),
                                   playlist.getCurrentIndex());
               }
    }
    
    /**
     * 本地缓存尚未下载到当前分集时弹出退出对话框
     *
     * @return 返回true，可继续播放，返回false，停止继续播放
     */
    final boolean canContinuePlaying() {
        // 播放当前视频的状态
        if (!isNetworkStream) {
            // Applies only to local playback: when the cache entry's state is not 3 and the
            // current index has reached the cache's current segment, for example both at 4, a
            // non-cancelable dialog is shown and false is returned.
            CacheEntry cacheItem = CacheManager.getInstance().getEntry(
                            playlist.getUrl());
            if (cacheItem != null) {
                if (cacheItem.getState() != 3
                                && playlist.getCurrentIndex() >= cacheItem
                                                .getCurrentSegment()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                    ActivityPlayer.this);
                    builder.setMessage(R.string.cache_continue);
                    builder.setPositiveButton(R.string.confirm,
                                    new ExitDialogListener(this));
                    builder.setCancelable(false);
                    builder.show();
                    return false;
                }
            }
        }
        return true;
    }
        
    /* 获取弹幕文件名*/
    final String getDanmakuId() {
        String danmakuId;
        // Index 0, or a first segment with positive duration, gives the bare url; otherwise the id
        // is url_quality_index, e.g. "u_1_3".
        if (playlist == null) {
            return null;
        } else if (playlist.getCurrentIndex() == 0) {
            danmakuId = playlist.getUrl();
        } else {
            Segment firstSegment = playlist.getSegments().get(0);
            // 如果第一集的时长大于0，说明是单集视频
            if (firstSegment.duration > 0) {
                danmakuId = playlist.getUrl();
                // 多集视频
            } else {
                danmakuId = playlist.getUrl() + "_" + playlist.getQuality()
                               + "_" + playlist.getCurrentIndex();
            }
        }
        return danmakuId;
    }
        
    /**
     * 弹幕当前进行的时间戳
     */
    final long getDanmakuTime() {
        // An id without "_" is treated as a whole-video id, and elapsed time is added to give an
        // overall time; any id containing "_" uses only the in-segment position.
        String danmakuId = getDanmakuId();
        long danmakuTime;
        // 单集视频
        if (danmakuId != null && !danmakuId.contains("_")) {
               danmakuTime = playlist.getElapsedMillis()
                               + videoView.getCurrentPosition();
        } else {
               danmakuTime = videoView.getCurrentPosition();
        }
        return danmakuTime;
    }
        
    final String getLoadingText() {
        return "视频载入中... ";
    }
    
	@Override
    public void onBackPressed() {
        // Checked in order: the finish panel, then the cast panel, then the double press. Pressing
        // at 0 s shows a toast, a press at 1.2 s exits, and a press 2 s after the toast only shows
        // the toast again.
        if (finishPanel != null && finishPanel.getVisibility() == View.VISIBLE) {
               resumePlayback();
        } else if (panelController != null && panelController.isShowing()) {
               panelController.hide();
        } else {
	        if (backDisabled) {
	               return;
	        }
	        long now = System.currentTimeMillis();
	        if (now - lastBackTime > 1500) {
	               lastBackTime = now;
	               CommonUtils.showToast(R.string.press_back_again);
	        } else {
	               super.onBackPressed();
	        }
        }
    }

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The overlay is hidden whenever the video is playing and only shown for network streams.
        bufferingText.setText(getLoadingText() + percent + "%");
        if (videoView.isPlaying()){
        	bufferingView.setVisibility(View.INVISIBLE);
        } else {
            if (isNetworkStream) {
                bufferingView.setVisibility(View.VISIBLE);
            }
        }			
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		// A null next segment marks the end, setting finishedPlaying so that onDestroy clears the
		// stored record. When canContinuePlaying returns false, its dialog takes over and playback
		// stays stopped.
		Segment nextSegment = playlist.nextSegment();
        if (nextSegment == null) {
            finishedPlaying = true;
            finish();
        } else if (!canContinuePlaying()) {
            return;
        } else {
        	  // 关闭弹幕
	          if (danmakuController != null && playlist.getSegments().get(0).duration == 0) {
	                 danmakuController.stop();
	          }
	          videoView.setVideoPath(nextSegment.url);
              // Moves the controller's base time forward so that it shows overall time for the new
              // segment.
              mediaController.setBaseTime(playlist.getElapsedMillis());
              episodeAdapter.setSelectedPosition(playlist.getCurrentIndex());
              episodeAdapter.notifyDataSetChanged();

              if (isNetworkStream) {
                   bufferingText.setText(getLoadingText());
                   bufferingView.setVisibility(View.VISIBLE);
              }

          }
	}    
    
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        //切换横竖屏的时候，重设播放视频的比例
        if (videoView != null) {
    	    // Reapplies the aspect mode and refreshes the screen size for the new orientation.
    	    videoView.setVideoLayout(aspectMode, 0);
        }
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        super.onConfigurationChanged(newConfig);
    }	
        
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    enableImmersiveMode();
	    DlnaView.startService(this);
	    setContentView(R.layout.activity_player);
	    io.vov.vitamio.Vitamio.isInitialized(getApplicationContext());
	    
	    // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
	    // right after registering.
	    registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	    
	    danmakuEnabled = App.getInstance().isDanmakuEnabled();
	    
	    //接收视频列表以及播放位置等
	    playlist = (Playlist) getIntent().getSerializableExtra(EXTRA_PLAY_INFO);
	    // With a known total, a saved position at or past the end is pulled back 3 s, e.g. 3600000
	    // of 3600000 becomes 3597000, and findPosition maps it to a segment index and an offset.
	    if (playlist.getTotalMillis() > 0) {
	        long position = getSavedPosition(playlist.getUrl());
	        if (position >= playlist.getTotalMillis()) {
	              position = playlist.getTotalMillis() - 3000;
	        }
	        PlaybackPosition playPosition = playlist
	                      .findPosition(position);
	        playlist.setCurrentIndex(playPosition.segmentIndex);
	        seekPosition = playPosition.offsetMillis;
	    } else if (playlist.getSegments().size() == 1) {
	        seekPosition = getSavedPosition(playlist.getUrl());
	        playlist.setCurrentIndex(0);
	    } else {
	        int index = getRecordedIndex(playlist.getUrl(), playlist.getQuality());
	        // A recorded index past the end of the list, for example 5 for a list of 3, falls back
	        // to the first segment at 0.
	        if (index < playlist.getSegments().size()) {
	               playlist.setCurrentIndex(index);
	               seekPosition = getEpisodePosition(playlist.getUrl(),playlist.getQuality());
	        } else {
	               playlist.setCurrentIndex(0);
	               seekPosition = 0;
	        }
	    }
	    
	    // Any other path is treated as local cache, which turns on the canContinuePlaying check
	    // and the restart-from-first-segment path in onError.
	    if (playlist.getCurrentSegment().url.startsWith("http://")
	            || playlist.getCurrentSegment().url.startsWith("https://")) {
	       isNetworkStream = true;
	    } else {
	       isNetworkStream = false;
	    }
	    
	    screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	    screenHeight = getWindowManager().getDefaultDisplay().getHeight();
	    // 获取系统音量
	    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    // adjustVolume scales its gesture to this maximum.
	    maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    //设置手势检测器
	    gestureDetector = new GestureDetector(ActivityPlayer.this, new PlayerGestureListener(this));
	    //手势调节亮度以及音量的面板
	    gestureOverlay = findViewById(R.id.gesture_overlay);
	    brightnessIcon = (ImageView) findViewById(R.id.brightness_image);
	    gestureBarBackground = (ImageView) findViewById(R.id.gesture_image_bg);
	    gestureBarFill = (ImageView) findViewById(R.id.gesture_image_fill);
	    // 显示播放视频前的缓冲提示信息
	    bufferingView = findViewById(R.id.loading_overlay);
	    bufferingText = (TextView) findViewById(R.id.loading_text);
	    bufferingText.setText(getLoadingText());
	    episodeDrawer = (SlidingDrawer) findViewById(R.id.episode_panel);
	    episodeAdapter = new EpisodeNumberAdapter(this,this, R.layout.episode_cell, playlist.getSegments());
	    // Highlights the segment chosen by the restore logic above.
	    episodeAdapter.setSelectedPosition(playlist.getCurrentIndex());
	    // 显示影片的分集列表
	    episodeList = (ListView) findViewById(R.id.episode_list);
	    episodeList.setOnItemClickListener(episodeClickListener);
	    episodeList.setAdapter(episodeAdapter);
	    //显示操作面板
	    controlBar = (RelativeLayout) findViewById(R.id.control_bar_top);
	    // 返回按钮 
	    backButton = (ImageButton) findViewById(R.id.button_close);
	    backButton.setOnClickListener(clickListener);
	    titleText = (TextView) findViewById(R.id.player_title);
	    titleText.setText(playlist.getTitle());
	    // 系统时钟
	    clockText = (TextView) findViewById(R.id.time_text);
	    clockText.setText(getClockText());
	    batteryIcon = (ImageView) findViewById(R.id.thumbnail_image);
	    //播放速度调节面板
	    speedLayout = (LinearLayout) findViewById(R.id.speed_layout);
	    //控制按钮
	    speedDownButton = (ImageButton) findViewById(R.id.button_speed_down);
	    speedDownButton.setOnClickListener(clickListener);

	    speedUpButton = (ImageButton) findViewById(R.id.button_speed_up);
	    speedUpButton.setOnClickListener(clickListener);
 
	    speedText = (TextView) findViewById(R.id.speed_text);
	    speedText.setText(speedPrefix + speedOptions[speedIndex]);
	    
	    castButton = (ImageView) findViewById(R.id.button_cast);
	    castButton.setOnClickListener(clickListener);
	    
	    // 锁屏 按钮
	    lockButton = (ImageButton) findViewById(R.id.button_unlock);
	    lockButton.setOnClickListener(clickListener);
	    // 弹幕　开
	    danmakuToggleButton = (Button) findViewById(R.id.button_toggle_danmaku);
	    danmakuToggleButton.setVisibility(View.VISIBLE);
	    danmakuToggleButton.setOnClickListener(clickListener);
	    // 弹幕　设置面板
	    danmakuSettingsButton = (Button) findViewById(R.id.button_show_input);
	    danmakuSettingsButton.setOnClickListener(clickListener);
	    // 结束面板
	    finishPanel = (RelativeLayout) findViewById(R.id.finish_panel);
	    closeInputButton = (ImageButton) findViewById(R.id.button_back);
	    closeInputButton.setOnClickListener(clickListener);
	    danmakuInput = (EditText) findViewById(R.id.danmaku_input);

	    sendDanmakuButton = (Button) findViewById(R.id.button_send);
	    sendDanmakuButton.setOnClickListener(clickListener);
	    
	    
	    // The controller is always created; danmakuEnabled only preselects the toggle and shows
	    // the settings button.
	    danmakuController = new DanmakuController((DanmakuSurfaceView) findViewById(R.id.surface_danmaku));
	    if (danmakuEnabled) {
	        danmakuToggleButton.setSelected(true);
	        danmakuSettingsButton.setVisibility(View.VISIBLE);
	    } 
	        
	    recallButton = (Button)findViewById(R.id.button_recall);
	    recallButton.setOnClickListener(clickListener);
	    recallButton.setVisibility(View.VISIBLE);
	        
	    DeviceListAdapter adapter = new DeviceListAdapter(this, DeviceRegistry.getInstance().getDevices());
	    panelController = new DlnaView(findViewById(R.id.dmr_panel), findViewById(R.id.dmr_panel_mask), adapter);
	    panelController.setListener(panelListener);

        mediaController = new MediaController(this);
        mediaController.setOnShownListener(shownListener);
        mediaController.setOnHiddenListener(hiddenListener);
        mediaController.setOnCallBackListener(callbackListener);
        // The controller gets the full total and the elapsed time before the current segment, so
        // it can show overall time.
        mediaController.setTotalTime(playlist.getTotalMillis(), App.getInstance().getTimeDisplayMode());
        mediaController.setBaseTime(playlist.getElapsedMillis());
        // 视频播放器
        videoView = (VideoView) findViewById(R.id.surface_video);
        videoView.setOnBufferingUpdateListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        if (App.getInstance().isLowChromaEnabled()) {
        	videoView.setVideoChroma(0);
        }
        // A 2 MiB buffer, 2 * 1024 * 1024 bytes.
        videoView.setBufferSize(2 * 1024 * 1024);
        videoView.setVideoPath(playlist.getCurrentSegment().url);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();	       
	}

	@Override
	protected void onDestroy() {
		// The record is cleared only when the last segment played to its end; videoView is set to
		// null so later callbacks that check it return early.
		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		    if (finishedPlaying) {
		        clearRecord(playlist.getUrl(), playlist.getQuality());
		    }
		}
		if (danmakuController != null) {
		       danmakuController.release();
		       danmakuController = null;
		}
        unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		// Returning true marks the error as handled. Network streams reload the same segment;
		// local playback jumps back to the first segment and tells the user so.
		if (videoView == null || playlist == null) {
			return false;
		}

		if (isNetworkStream) {
			videoView.setVideoPath(playlist.getCurrentSegment().url);
		} else {
			playlist.setCurrentIndex(0);
			mediaController.setBaseTime(playlist.getElapsedMillis());
			videoView.setVideoPath(playlist.getCurrentSegment().url);
			CommonUtils.showToast("下载数据不足，跳到开始位置播放");
		}
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer player, int what, int extra) {
		//缓冲数据不足，显示缓冲信息
		switch (what) {
		// Buffering start pauses the video and, for network streams, the danmaku; buffering end
		// restarts both, with the danmaku at the current time.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			videoView.pause();
			if (isNetworkStream) {
				bufferingView.setVisibility(View.VISIBLE);
			    if (danmakuController != null && danmakuEnabled) {
				     danmakuController.pause();
				}	
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			videoView.start();
			bufferingView.setVisibility(View.INVISIBLE);
		    if (danmakuController != null && danmakuEnabled) {
		    	danmakuController.start(getDanmakuId(),getDanmakuTime());
		    }			
			break;
		}
		// Progress is saved from here, every second from progressSaveTask while resumed, and from
		// onPause.
		saveProgressPeriodically();		
		return true;
	}	 
	
	@Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        // Stops the save loop before the final save so they cannot both run while paused.
        handler.removeCallbacks(progressSaveTask);
        // Saving only when the position is above 0 keeps a player that has not started from
        // overwriting the record with 0.
        if (videoView != null && videoView.getCurrentPosition() > 0) {
            saveProgress();
        }
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        if (danmakuController != null && danmakuEnabled) {
        	danmakuController.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs each time a path is prepared, including later segments from onCompletion or
        // onError, so the chosen speed carries over.
        mp.setPlaybackSpeed(speedOptions[speedIndex]);
    }  
	
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Keeps the screen on while the player is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        scheduleProgressSave();
        // Resume seeks to the last seekPosition, which comes from onCreate, seekBy or the last
        // save (periodic or onPause).
        if (videoView != null && !videoView.isPlaying()) {
            // The controller is shown after the seek so the user sees the restored position.
            videoView.seekTo(seekPosition);
            mediaController.show();
         }
        if (panelController != null) {
        	// Reloads the cast device panel when returning to the player.
        	panelController.refresh();
        }
    }	
	
	//响应手势
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the gesture detector does not consume end any gesture on ACTION_UP: resetting
        // brightness and volumeStartLevel to -1 makes the next gesture capture fresh start values,
        // and clearing swipeSeeked lets the next swipe seek again.
        if (!gestureDetector.onTouchEvent(event)) {
               switch (event.getAction() & MotionEvent.ACTION_MASK) {
               case MotionEvent.ACTION_UP:
                     // 手指离开屏幕时，退出亮度手势
                     brightness = -1;
                     // 手指离开屏幕时，退出音量手势
                     volumeStartLevel = -1;
                     swipeSeeked = false;
                     gestureOverlay.setVisibility(View.INVISIBLE);
                     break;
               }
               return super.onTouchEvent(event);
        }
        return true;
     }
}
