/*
 * Drives the three player screens as the app opens them. ActivityPlayer is opened from the detail
 * screen's play dialog or from the download list, ActivityPlayerExtern from an outside video view
 * intent, and ActivityPlayerZhibo from the main screen's live list. Robolectric's VideoView does
 * not play, so the tests move a video along by calling the listeners the player registered
 * (prepared, completion, error) and by seekTo on the inner VideoView. Path, state and position are
 * then read back through ShadowVideoView. Resume records live in the player_record shared
 * preferences, keyed by video id. LEGACY graphics mode keeps Robolectric's canvas shadow, which
 * records drawn text for the danmaku check.
 */
package com.lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyberlink.engine.AvTransportController;
import com.cyberlink.engine.DeviceRegistry;
import com.lorririo.ads.AdServices;
import com.lorririo.application.App;
import com.lorririo.common.CacheStorage;
import com.lorririo.data.CacheEntry;
import com.lorririo.data.CacheManager;
import com.lorririo.data.Playlist;
import com.lorririo.data.Segment;
import com.lorririo.data.StreamList;
import com.lorririo.data.StreamSegment;
import com.lorririo.data.VideoInfo;
import com.lorririo.warvideostation.ActivityDetail;
import com.lorririo.warvideostation.ActivityMain;
import com.lorririo.warvideostation.ActivityPlayer;
import com.lorririo.warvideostation.ActivityPlayerExtern;
import com.lorririo.warvideostation.ActivityPlayerZhibo;
import com.lorririo.warvideostation.R;
import com.ncc.sdk.offerwall.NccOfferWallAPI;

import org.cybergarage.upnp.Device;

/** The three players, opened as the app opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PlayerTest {

	@Before
	public void setUp() {
		TestSupport.server();
		// The device registry outlives a single test, so it is cleared to keep devices added by
		// one test out of another's cast list.
		DeviceRegistry.getInstance().getDevices().clear();
	}

	/** The intent the detail screen starts the player with after an MP4 pick (2 pieces of 67 s). */
	static Intent fromDetail(String id) {
		// Offer-wall points are set to 100 and loaded before the detail screen is built.
		NccOfferWallAPI.setPointsForTest(100);
		AdServices.loadPoints();
		// The VideoInfo is built from one string whose fields are separated by ###.
		VideoInfo video = new VideoInfo(id + "###Video " + id + "###http://localhost/images/t.png###134###9###2026-01-01 10:00:00");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class).putExtra(ActivityDetail.EXTRA_VIDEO, video);
		ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class, open).setup().get();
		detail.findViewById(R.id.play_button).performClick();
		// The play button opens a choice dialog, and second_button is the MP4 pick. The intent is
		// taken once the detail has recorded starting the player.
		ShadowDialog.getLatestDialog().findViewById(R.id.second_button).performClick();
		TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		return shadowOf(detail).getNextStartedActivity();
	}

	/** Android's own VideoView inside the Vitamio stand-in; under Robolectric it moves only by seeks. */
	static android.widget.VideoView inner(Activity activity, int id) {
		// The view with this id is a ViewGroup whose child 0 is the platform VideoView. Seeks and
		// position reads in the tests go straight to that child.
		return (android.widget.VideoView) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
	}

	static ShadowVideoView screen(Activity activity, int id) {
		return shadowOf(inner(activity, id));
	}

	static void seek(Activity activity, int id, int ms) {
		inner(activity, id).seekTo(ms);
	}

	static void prepared(ShadowVideoView screen) {
		// No media is ever prepared here, so the registered OnPreparedListener is called by hand
		// with a fresh MediaPlayer.
		screen.getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
	}

	/**
	 * Builds the player through setup and then reports it prepared, so every test starts from a
	 * prepared first piece.
	 */
	static ActivityController<ActivityPlayer> play(Intent intent) {
		ActivityController<ActivityPlayer> c = Robolectric.buildActivity(ActivityPlayer.class, intent).setup();
		prepared(screen(c.get(), R.id.surface_video));
		return c;
	}

	/**
	 * Reads the url of piece index from the Playlist in the intent's EXTRA_PLAY_INFO, which is the
	 * address the player is expected to open.
	 */
	static String url(Intent intent, int index) {
		return ((Playlist) intent.getSerializableExtra(ActivityPlayer.EXTRA_PLAY_INFO)).getSegments().get(index).url;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The event has downTime 0, the given eventTime and metaState 0. It goes straight to the
	 * activity's onTouchEvent, without passing through the view tree.
	 */
	static void touch(Activity a, int action, long time, float x, float y) {
		a.onTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
	}

	/**
	 * Sends DOWN at the start, then four MOVEs 10 ms apart at a quarter, half, three quarters and
	 * the whole distance, then UP 50 ms after DOWN. For example, x0 0 and x1 400 give moves at
	 * 100, 200, 300 and 400.
	 */
	static void swipe(Activity a, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		touch(a, MotionEvent.ACTION_DOWN, t, x0, y0);
		for (int i = 1; i <= 4; i++) {
			touch(a, MotionEvent.ACTION_MOVE, t + i * 10, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
		}
		touch(a, MotionEvent.ACTION_UP, t + 50, x1, y1);
	}

	@Test
	public void piecesPlayInOrderAndTheEndClearsTheResumeRecord() {
		Intent intent = fromDetail("v002");
		ActivityController<ActivityPlayer> c = play(intent);
		ShadowVideoView screen = screen(c.get(), R.id.surface_video);
		// After setup and prepare, piece 0's address is loaded and the state is START.
		assertEquals(url(intent, 0), screen.getVideoPath());
		assertEquals(ShadowVideoView.START, screen.getCurrentVideoState());
		assertEquals("Video v002", ((TextView) c.get().findViewById(R.id.player_title)).getText().toString());

		// Finishing piece 0 opens piece 1.
		screen.getOnCompletionListener().onCompletion(null);
		assertEquals(url(intent, 1), screen.getVideoPath());
		// Pausing after a 5 s seek writes a record for v002.
		seek(c.get(), R.id.surface_video, 5000);
		c.pause();
		assertTrue(c.get().getSharedPreferences("player_record", 0).contains("v002"));

		// Finishing the last piece finishes the screen, and destroy removes the record, so the
		// video opens from its start next time.
		screen.getOnCompletionListener().onCompletion(null);
		assertTrue(c.get().isFinishing());
		c.destroy();
		assertFalse(c.get().getSharedPreferences("player_record", 0).contains("v002"));
	}

	@Test
	public void thePositionSavedOnPauseIsWhereTheVideoOpensAgain() {
		Intent intent = fromDetail("v003");
		ActivityController<ActivityPlayer> c = play(intent);
		// the controller's seek bar, three quarters in: 128 s of 171, in the second piece (86 s + 85 s)
		ReflectionHelpers.<android.widget.MediaController>getField(c.get(), "mediaController").show();
		SeekBar bar = find(ReflectionHelpers.getField(c.get(), "mediaController"), SeekBar.class);
		// Progress 750 with fromUser true is a user seek three quarters in. 750 of 1000 of 171000
		// ms is 128250 ms, and taking off the first piece's 86000 leaves 42250 ms into piece 1.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 750, true);
		ShadowVideoView screen = screen(c.get(), R.id.surface_video);
		assertEquals(url(intent, 1), screen.getVideoPath());
		assertEquals(128250 - 86000, inner(c.get(), R.id.surface_video).getCurrentPosition());
		// Pause, stop and destroy keep the position. A new player from the same intent must reopen
		// piece 1 at that same 42250 ms.
		c.pause().stop().destroy();

		ActivityController<ActivityPlayer> again = play(intent);
		ShadowVideoView screen2 = screen(again.get(), R.id.surface_video);
		assertEquals(url(intent, 1), screen2.getVideoPath());
		assertEquals(128250 - 86000, inner(again.get(), R.id.surface_video).getCurrentPosition());
	}

	@Test
	public void thePositionIsSavedWhilePlayingWithoutInfoEvents() {
		ActivityController<ActivityPlayer> c = play(fromDetail("v003"));
		seek(c.get(), R.id.surface_video, 5000);
		// the last save was 6 s ago (the save clock is the wall clock, which the looper does not move)
		ReflectionHelpers.setField(c.get(), "lastSaveTime", System.currentTimeMillis() - 6000);
		shadowOf(c.get().getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(c.get().getSharedPreferences("player_record", 0).contains("v003"));
	}

	@Test
	public void aSecurePieceAddressPlaysAsAStreamAndAnErrorRetriesThatPiece() {
		Intent intent = fromDetail("v002");
		// Every piece address is switched to https and the playlist is put back into the intent
		// before the player is built.
		Playlist playlist = (Playlist) intent.getSerializableExtra(ActivityPlayer.EXTRA_PLAY_INFO);
		for (Segment piece : playlist.getSegments())
			piece.url = piece.url.replace("http://", "https://");
		intent.putExtra(ActivityPlayer.EXTRA_PLAY_INFO, playlist);
		ShadowVideoView screen = screen(play(intent).get(), R.id.surface_video);
		// Completion moves to piece 1, and an error there must reopen that same piece.
		screen.getOnCompletionListener().onCompletion(null);
		screen.getOnErrorListener().onError(null, 1, 0);
		assertEquals(url(intent, 1), screen.getVideoPath());
	}

	/**
	 * A depth-first search: it checks the root itself first, then each child in order, and returns
	 * the first view of the given type, or null when none is found.
	 */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void controlsLockSpeedRecallAndEpisodePick() {
		Intent intent = fromDetail("v002");
		ActivityPlayer player = play(intent).get();
		ShadowVideoView screen = screen(player, R.id.surface_video);
		TextView speed = (TextView) player.findViewById(R.id.speed_text);
		// Speed starts at x1.0. Three speed-down taps reach x0.5, and one up tap from there gives
		// x0.8.
		assertEquals("x1.0", speed.getText().toString());
		player.findViewById(R.id.button_speed_down).performClick();
		player.findViewById(R.id.button_speed_down).performClick();
		player.findViewById(R.id.button_speed_down).performClick();
		assertEquals("x0.5", speed.getText().toString());
		player.findViewById(R.id.button_speed_up).performClick();
		assertEquals("x0.8", speed.getText().toString());

		// recall: 10 s back at half speed, and back to normal once the remembered time is reached
		seek(player, R.id.surface_video, 30000);
		player.findViewById(R.id.button_recall).performClick();
		assertEquals(player.getString(R.string.msg_recall_video), toast());
		assertEquals(20000, inner(player, R.id.surface_video).getCurrentPosition());
		assertEquals("x0.5", speed.getText().toString());
		seek(player, R.id.surface_video, 30000);
		shadowOf(player.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals("x1.0", speed.getText().toString());
		assertEquals(player.getString(R.string.video_timeshift_recover), toast());

		// lock: back and gestures do nothing, the icon changes, the toast says so
		player.findViewById(R.id.button_unlock).performClick();
		assertEquals(player.getString(R.string.msg_screen_locked), toast());
		// While the screen is locked, back does not finish it. A second tap on the same button
		// unlocks it.
		player.onBackPressed();
		assertFalse(player.isFinishing());
		player.findViewById(R.id.button_unlock).performClick();
		assertEquals(player.getString(R.string.msg_screen_unlocked), toast());

		// episode pick: the second piece plays and the controller's time counts from 67 s
		seek(player, R.id.surface_video, 0);
		ListView episodes = (ListView) player.findViewById(R.id.episode_list);
		// Episode row 1 opens piece 1. The controller's time, read through the platform's
		// time_current id, shows 01:07, because it counts the 67 s of piece 0 before the position
		// inside the piece.
		episodes.performItemClick(null, 1, 1);
		assertEquals(url(intent, 1), screen.getVideoPath());
		android.widget.MediaController controller = ReflectionHelpers.getField(player, "mediaController");
		controller.show();
		TestSupport.idle();
		TextView now = (TextView) controller.findViewById(Resources.getSystem().getIdentifier("time_current", "id", "android"));
		assertEquals("01:07", now.getText().toString());
		// the controller's episode toggle opens the drawer and keeps that choice
		controller.getChildAt(controller.getChildCount() - 1).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.episode_panel).getVisibility());
		assertTrue(App.getSettings().isPlayMultiSetting());

		// button_close finishes the player with no second press.
		player.findViewById(R.id.button_close).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void gesturesSetVolumeBrightnessLayoutAndSeekOncePerSwipe() {
		ActivityPlayer player = play(fromDetail("v002")).get();
		ShadowVideoView screen = screen(player, R.id.surface_video);
		int w = player.getWindowManager().getDefaultDisplay().getWidth();
		int h = player.getWindowManager().getDefaultDisplay().getHeight();
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		// Volume starts at 0, so any rise shows.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

		// A swipe up along the right edge, from 90 % to 10 % of the height at 90 % of the width,
		// must raise the volume. A swipe up along the left edge, from 90 % to 40 %, sets the
		// window brightness above 0.4.
		swipe(player, w * 0.9f, h * 0.9f, w * 0.9f, h * 0.1f);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
		swipe(player, w * 0.1f, h * 0.9f, w * 0.1f, h * 0.4f);
		assertTrue(player.getWindow().getAttributes().screenBrightness > 0.4f);
		swipe(player, w * 0.4f, h / 2f, w * 0.9f, h / 2f);
		// The horizontal swipe from 40 % to 90 % of the width seeks from 0 to exactly 20000 ms and
		// toasts forward, so the seek is applied once for the whole swipe rather than once per
		// move.
		assertEquals(20000, inner(player, R.id.surface_video).getCurrentPosition());
		assertEquals(player.getString(R.string.forward), toast());

		// DOWN, UP 50 ms later, then DOWN 100 ms after that makes a double tap in the centre,
		// which must leave aspectMode at 2.
		long t = SystemClock.uptimeMillis();
		touch(player, MotionEvent.ACTION_DOWN, t, w / 2f, h / 2f);
		touch(player, MotionEvent.ACTION_UP, t + 50, w / 2f, h / 2f);
		touch(player, MotionEvent.ACTION_DOWN, t + 150, w / 2f, h / 2f);
		assertEquals(2, (int) ReflectionHelpers.getField(player, "aspectMode"));
	}

	@Test
	public void backClosesTheInputThenTheCastPanelThenNeedsASecondPress() {
		// A device must be registered, since with none the cast button only toasts msg_no_device
		// and opens no panel.
		DeviceRegistry.getInstance().getDevices().add(new Device("Living room TV"));
		ActivityPlayer player = play(fromDetail("v002")).get();
		player.findViewById(R.id.button_show_input).performClick();
		player.findViewById(R.id.button_cast).performClick();
		assertTrue(player.findViewById(R.id.finish_panel).isShown());
		assertTrue(player.findViewById(R.id.dmr_panel).isShown());

		// Back first closes finish_panel, then dmr_panel, then toasts press_back_again without
		// finishing. Only the fourth press finishes.
		player.onBackPressed();
		assertFalse(player.findViewById(R.id.finish_panel).isShown());
		player.onBackPressed();
		assertFalse(player.findViewById(R.id.dmr_panel).isShown());
		player.onBackPressed();
		assertEquals(player.getString(R.string.press_back_again), toast());
		assertFalse(player.isFinishing());
		player.onBackPressed();
		assertTrue(player.isFinishing());
	}

	@Test
	public void danmakuIsSwitchedWrittenAndShownAtTheVideoTime() {
		ActivityPlayer player = play(fromDetail("v002")).get();
		ShadowVideoView screen = screen(player, R.id.surface_video);
		View toggle = player.findViewById(R.id.button_toggle_danmaku);
		// Each tap flips isDanmakuSwitch in settings and toasts the new state.
		toggle.performClick();
		assertEquals(player.getString(R.string.msg_danmaku_disabled), toast());
		assertFalse(App.getSettings().isDanmakuSwitch());
		toggle.performClick();
		assertEquals(player.getString(R.string.msg_danmaku_enabled), toast());
		assertTrue(App.getSettings().isDanmakuSwitch());

		// Opening the input pauses the video and shows finish_panel. Sending with empty text only
		// toasts msg_empty_input_not_allowed.
		player.findViewById(R.id.button_show_input).performClick();
		assertEquals(ShadowVideoView.PAUSE, screen.getCurrentVideoState());
		assertTrue(player.findViewById(R.id.finish_panel).isShown());
		player.findViewById(R.id.button_send).performClick();
		assertEquals(player.getString(R.string.msg_empty_input_not_allowed), toast());

		EditText input = (EditText) player.findViewById(R.id.danmaku_input);
		input.setText("nice play");
		// The current network info is kept, so it can be put back after the offline send, which
		// toasts text_net_error.
		ConnectivityManager cm = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		player.findViewById(R.id.button_send).performClick();
		assertEquals(player.getString(R.string.text_net_error), toast());
		shadowOf(cm).setActiveNetworkInfo(online);
		// Once online again, the send toasts msg_danmaku_sent and playback returns to START.
		player.findViewById(R.id.button_send).performClick();
		assertEquals(player.getString(R.string.msg_danmaku_sent), toast());
		assertEquals(ShadowVideoView.START, screen.getCurrentVideoState());

		// One second of looper time lets the sent line reach the surface. After laying the surface
		// out at 320x240 and drawing it once into a bitmap canvas, exactly one text draw must be
		// recorded, and it must be the sent line.
		shadowOf(player.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		View surface = player.findViewById(R.id.surface_danmaku);
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		surface.layout(0, 0, 320, 240);
		surface.draw(canvas);
		assertEquals(1, shadowOf(canvas).getTextHistoryCount());
		assertEquals("nice play", shadowOf(canvas).getDrawnTextEvent(0).text);
	}

	@Test
	public void castListsAnAddedDeviceAndPlaysAFreshUrlOnIt() {
		ActivityPlayer player = play(fromDetail("v002")).get();
		// With no device registered, the cast button only toasts msg_no_device.
		player.findViewById(R.id.button_cast).performClick();
		assertEquals(player.getString(R.string.msg_no_device), toast());

		DeviceRegistry.getInstance().getDevices().add(new Device("Living room TV"));
		player.findViewById(R.id.button_cast).performClick();
		ListView list = (ListView) player.findViewById(R.id.dmr_panel).findViewById(android.R.id.list);
		// Rows put a 1-based number before the device's friendly name.
		assertEquals("1. Living room TV", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.head)).getText().toString());
		// Choosing the device closes the panel. The device is then asked to play the address
		// ending /segments/v002/mp4/all, a single address for the whole video rather than a piece
		// address.
		list.performItemClick(null, 0, 0);
		assertFalse(player.findViewById(R.id.dmr_panel).isShown());
		TestSupport.waitFor(() -> AvTransportController.getInstance().getPlayingUrl() != null);
		assertTrue(AvTransportController.getInstance().getPlayingUrl().endsWith("/segments/v002/mp4/all"));
		assertEquals("Living room TV", AvTransportController.getInstance().getPlayingDevice().getFriendlyName());
	}

	@Test
	public void outsideVideoPlaysKeepsItsPlaceAndReturnsToTheMainScreen() {
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/Movies/clip.mp4"), "video/mp4");
		// The app's manifest must route a video/mp4 view intent to ActivityPlayerExtern as the
		// first match.
		List<android.content.pm.ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
		assertEquals(ActivityPlayerExtern.class.getName(), found.get(0).activityInfo.name);

		ActivityController<ActivityPlayerExtern> c = Robolectric.buildActivity(ActivityPlayerExtern.class, view).setup();
		ActivityPlayerExtern player = c.get();
		ShadowVideoView screen = screen(player, R.id.player_videoview);
		assertEquals("file:///sdcard/Movies/clip.mp4", screen.getVideoURIString());
		// The title is the path part of the file uri.
		assertEquals("/sdcard/Movies/clip.mp4", ((TextView) player.findViewById(R.id.player_title_text)).getText().toString());
		prepared(screen);
		player.findViewById(R.id.control_speed_up).performClick();
		assertEquals("x1.2", ((TextView) player.findViewById(R.id.player_speed_text)).getText().toString());
		player.findViewById(R.id.menu_lockscreen).performClick();
		assertEquals(player.getString(R.string.msg_screen_locked), toast());
		player.findViewById(R.id.menu_lockscreen).performClick();

		// The player seeks to 42 s, pauses, is moved to 0 behind its back, then resumes. It must
		// restore 42 s and keep playing.
		seek(player, R.id.player_videoview, 42000);
		c.pause();
		seek(player, R.id.player_videoview, 0);
		c.resume();
		assertEquals(42000, inner(player, R.id.player_videoview).getCurrentPosition());
		assertEquals(ShadowVideoView.START, screen.getCurrentVideoState());
		// paused partway: the place is kept and it stays paused
		inner(player, R.id.player_videoview).pause();
		seek(player, R.id.player_videoview, 50000);
		c.pause();
		seek(player, R.id.player_videoview, 0);
		c.resume();
		assertEquals(50000, inner(player, R.id.player_videoview).getCurrentPosition());
		assertEquals(ShadowVideoView.PAUSE, screen.getCurrentVideoState());

		// Completion finishes this player and starts ActivityMain.
		screen.getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
		assertEquals(ActivityMain.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

		// A view intent with no data must still build, and a swipe on that screen must not throw.
		ActivityPlayerExtern empty = Robolectric.buildActivity(ActivityPlayerExtern.class, new Intent(Intent.ACTION_VIEW)).setup().get();
		swipe(empty, 10, 10, 200, 10);
	}

	@Test
	public void downloadsPlayFromTheirFilesAndStopWhereTheDownloadHasNotGot() throws Exception {
		// v002 has its first piece on disk; its second is still to come (the only download listed)
		for (CacheEntry e : new java.util.ArrayList<CacheEntry>(CacheManager.getInstance().getEntries()))
			CacheManager.getInstance().removeEntry(e);
		CacheEntry entry = new CacheEntry();
		entry.setMediaId("v002");
		entry.setTitle("Video v002");
		entry.setPublished("2026-01-01 10:00:00");
		entry.setQuality(1);
		entry.setState(2);
		StreamList streams = new StreamList();
		for (int i = 0; i < 2; i++) {
			StreamSegment piece = new StreamSegment();
			// Piece 0 points at the local segment path, and an empty file is created there below.
			// Piece 1 is a server address, and the entry's current segment is set to 1.
			piece.setUrl(i == 0 ? CacheStorage.getSegmentPath("v002", 0) : "http://localhost:" + TestSupport.server().port() + "/segments/v002/mp4/1");
			piece.setSeconds(67);
			streams.getStreams().add(piece);
		}
		new java.io.FileOutputStream(CacheStorage.getSegmentPath("v002", 0)).close();
		entry.setSegments(streams);
		entry.setCurrentSegment(1);
		CacheManager.getInstance().addEntry(entry);

		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// The button_settings tab shows the download list in match_list. Tapping the first row's
		// extra container starts the player for this entry.
		main.findViewById(R.id.button_settings).performClick();
		TestSupport.idle();
		ListView list = (ListView) main.findViewById(R.id.match_list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.video_list_extra_container).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<ActivityPlayer> c = play(intent);
		ShadowVideoView screen = screen(c.get(), R.id.surface_video);
		assertEquals(CacheStorage.getSegmentPath("v002", 0), screen.getVideoPath());

		// After piece 0 the player does not fetch the server piece. Instead it asks with
		// cache_continue, and the positive choice finishes the player.
		screen.getOnCompletionListener().onCompletion(null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(c.get().getString(R.string.cache_continue), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void liveRoomPlaysItsStreamReopensItAfterAnErrorAndLeavesOnASecondBack() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		main.findViewById(R.id.tab_zhibo).performClick();
		ListView live = (ListView) main.findViewById(R.id.list_zhibo);
		// The wait needs the adapter to exist and to hold more than three rows. Position 1 then
		// opens Room 1.
		TestSupport.waitFor(() -> live.getAdapter() != null && live.getAdapter().getCount() > 3);
		live.performItemClick(null, 1, 0);
		TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

		ActivityPlayerZhibo player = Robolectric.buildActivity(ActivityPlayerZhibo.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Room 1: Team fight", ((TextView) player.findViewById(R.id.player_title_text)).getText().toString());
		ShadowVideoView screen = screen(player, R.id.player_videoview);
		String stream = screen.getVideoPath();
		assertTrue(stream.endsWith("/live/stream/r01"));
		prepared(screen);
		// The shadow's path is cleared, so the check can only pass if the error handler sets the
		// path again. onError must return true and bring back the same stream address.
		ReflectionHelpers.setField(screen, "path", null);
		assertTrue(screen.getOnErrorListener().onError(null, 1, 0));
		assertEquals(stream, screen.getVideoPath());

		// Without a connected device, the connect menu only toasts menu_not_connected.
		player.findViewById(R.id.menu_connect_device).performClick();
		assertEquals(player.getString(R.string.menu_not_connected), toast());
		// The first back toasts press_again_to_exit without finishing, and the second back
		// finishes the player.
		player.onBackPressed();
		assertEquals(player.getString(R.string.press_again_to_exit), toast());
		assertFalse(player.isFinishing());
		player.onBackPressed();
		assertTrue(player.isFinishing());
	}
}
