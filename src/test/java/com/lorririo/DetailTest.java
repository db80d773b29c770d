/*
 * Robolectric tests of ActivityDetail, each opened with the intent that the home tab's gamer list
 * produces. They cover the header fields and uploader link, comment paging and the empty view,
 * delivery after a pause, error toasts, commenting and replying with login, favorites, point-gated
 * playback and download, quality labels, and sharing. Most tests run against the test server. Some
 * redirect the app to a local HttpServer whose canned answer and recorded POST body let a test
 * check the exact request and map chosen error codes to messages. Points, network type, the server
 * property and the v005 download entry are reset around every test.
 */
package com.lorririo;

import static com.lorririo.HomeTabTest.deliver;
import static com.lorririo.HomeTabTest.list;
import static com.lorririo.SearchTest.items;
import static com.lorririo.SearchTest.rowText;
import static com.lorririo.SearchTest.started;
import static com.lorririo.TestSupport.idle;
import static com.lorririo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetSocketAddress;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.AccessToken;
import com.lorririo.data.CacheManager;
import com.lorririo.data.DataManager;
import com.lorririo.data.Playlist;
import com.lorririo.data.VideoInfo;
import com.lorririo.pulltorefreshview.PullToRefreshListView;
import com.lorririo.warvideostation.ActivityDetail;
import com.lorririo.warvideostation.ActivityLogin;
import com.lorririo.warvideostation.ActivityMain;
import com.lorririo.warvideostation.ActivityPlayer;
import com.lorririo.warvideostation.ActivityVideo;
import com.lorririo.warvideostation.R;
import com.ncc.sdk.offerwall.NccOfferWallAPI;
import com.sun.net.httpserver.HttpServer;

/** The video detail screen, opened from the home tab's gamer list, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	/**
	 * The server property as TestSupport set it, restored in tearDown after tests that point the
	 * app elsewhere.
	 */
	private String server;
	/**
	 * Local capture server, created only by captureRequests and stopped in tearDown.
	 */
	private HttpServer capture;
	/** What the capture server answers, and the last form body it was sent. */
	private volatile String answer = "", posted;

	@Before
	public void setUp() {
		TestSupport.server();
		server = System.getProperty(RemoteConfig.SERVER_PROPERTY);
		// Points start at zero, so each test sets the price of every gated action explicitly.
		NccOfferWallAPI.setPointsForTest(0);
		network(ConnectivityManager.TYPE_WIFI);
		// Removes a queued v005 download left by an earlier test, so the download test can queue
		// it again.
		if (CacheManager.getInstance().hasEntry("v005")) {
			CacheManager.getInstance().removeEntry(CacheManager.getInstance().getEntry("v005"));
		}
	}

	@After
	public void tearDown() {
		System.setProperty(RemoteConfig.SERVER_PROPERTY, server);
		NccOfferWallAPI.setPointsForTest(0);
		if (capture != null) {
			capture.stop(0);
		}
	}

	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type leaves no active network; any other type gives a connected network of
		// that type.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** From here on the app's requests go to a server that records the body and answers `answer`. */
	private void captureRequests() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the server
		// property.
		capture = HttpServer.create(new InetSocketAddress(0), 0);
		capture.createContext("/", exchange -> {
			if ("POST".equals(exchange.getRequestMethod())) {
				// "\\A" as the delimiter makes next() return the whole body at once. posted and
				// answer are volatile because this handler runs on the server's thread while the
				// test thread reads them in waitFor.
				posted = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
			}
			// Every path and method gets status 200 with the same answer, so a test controls the
			// response by setting answer.
			byte[] body = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		capture.start();
		System.setProperty(RemoteConfig.SERVER_PROPERTY, "http://localhost:" + capture.getAddress().getPort());
	}

	/** The intent with which the home tab's gamer list opens the video. */
	static Intent fromList(String id) {
		// A fresh main activity on each call; the gamer list's first page of 20 must load before
		// it is searched.
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		PullToRefreshListView gamers = list(main, R.id.list_gamer);
		waitFor(() -> items(gamers).getCount() == 20);
		int i = 0;
		// Linear search by id, so the id must be on the first page.
		while (!((VideoInfo) items(gamers).getItem(i)).getId().equals(id)) {
			i++;
		}
		// Positions count header views, so the click shifts the index by their number.
		gamers.performItemClick(null, gamers.getHeaderViewsCount() + i, 0);
		// The intent ActivityMain started for ActivityDetail, which the tests reuse to open detail
		// screens.
		return started(main, ActivityDetail.class);
	}

	private static ActivityController<ActivityDetail> open(Intent intent) {
		// setup drives the activity through create, start and resume.
		return Robolectric.buildActivity(ActivityDetail.class, intent).setup();
	}

	private static String text(ActivityDetail detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private static boolean toasted(int resId) {
		return App.getInstance().getString(resId).equals(ShadowToast.getTextOfLatestToast());
	}

	private static void logIn(String token) {
		App.getInstance().saveAccessToken(new AccessToken("access_token=" + token + "&expires_in=86400"));
	}

	private static PullToRefreshListView comments(ActivityDetail detail) {
		return (PullToRefreshListView) detail.findViewById(R.id.comment_listview);
	}

	private static void send(ActivityDetail detail, String text) {
		((EditText) detail.findViewById(R.id.keyword_edit)).setText(text);
		// buy_button sends what keyword_edit holds, as the tests below use it.
		detail.findViewById(R.id.buy_button).performClick();
	}

	/** Opens the quality dialog with the button and taps a quality in it. */
	private static void choose(ActivityDetail detail, int button, int quality) {
		detail.findViewById(button).performClick();
		// The latest dialog is the quality dialog that the button just opened.
		ShadowDialog.getLatestDialog().findViewById(quality).performClick();
	}

	/** A button's label in the download quality dialog (sizes once EpisodeCountTask has all three). */
	private static String downloadLabel(ActivityDetail detail, int button) {
		detail.findViewById(R.id.down_button).performClick();
		Dialog quality = ShadowDialog.getLatestDialog();
		String label = ((Button) quality.findViewById(button)).getText().toString();
		// Dismissed so that repeated calls inside waitFor do not pile up dialogs.
		quality.dismiss();
		return label;
	}

	private static String coinMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void theHeaderShowsTheVideoAndTheUploaderOpensTheirVideos() {
		Intent intent = fromList("v006");
		VideoInfo video = (VideoInfo) intent.getSerializableExtra(ActivityDetail.EXTRA_VIDEO);
		ActivityDetail detail = open(intent).get();
		assertEquals(detail.getString(R.string.title_video_detail), text(detail, R.id.header_title));
		assertEquals(video.getTitle(), text(detail, R.id.video_title));
		// The date shows only the first 10 characters of published.
		assertEquals(detail.getString(R.string.label_updated) + video.getPublished().substring(0, 10),
				text(detail, R.id.video_updated));
		assertEquals(detail.getString(R.string.label_length) + CommonUtils.formatDuration(video.getDuration()),
				text(detail, R.id.video_length));
		assertEquals(detail.getString(R.string.label_playcount) + "5862", text(detail, R.id.video_playcount));
		assertEquals(detail.getString(R.string.label_commentcount) + video.getCommentCount(),
				text(detail, R.id.video_commentcount));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.vip_icon).getVisibility());

		PullToRefreshListView list = comments(detail);
		// The uploader panel is the last header view of the comment list.
		View header = list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
		assertEquals(detail.getString(R.string.uploader, "Speaker One"),
				((TextView) header.findViewById(R.id.screen_name)).getText().toString());
		header.findViewById(R.id.uploader_panel).performClick();
		Intent videos = started(detail, ActivityVideo.class);
		assertEquals("Speaker One", videos.getStringExtra("speaker_name"));
		assertEquals("speaker1", videos.getStringExtra("youku_name"));
	}

	@Test
	public void commentsLoadAPageAtOnceMoreFromTheFooterAndTheEmptyViewWithoutAny() {
		Intent intent = fromList("v001");
		ActivityDetail detail = open(intent).get();
		PullToRefreshListView list = comments(detail);
		// v001 has more than one page: 20 comments at first, 25 after loading more.
		waitFor(() -> items(list).getCount() == 20);
		assertEquals("Oak Fan", rowText(list, 0, R.id.authorTextView));
		assertEquals("Which build is this? (1)", rowText(list, 0, R.id.titleTextView));
		// Times are shown as yyyy-MM-dd HH:mm:ss.
		assertTrue(rowText(list, 0, R.id.detailTextView).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		list.startLoadingMore();
		waitFor(() -> items(list).getCount() == 25);
		assertEquals(View.GONE, detail.findViewById(R.id.empty_comment).getVisibility());

		// v004 has no comments, so the empty view appears and the list stays empty.
		ActivityDetail none = open(fromList("v004")).get();
		waitFor(() -> none.findViewById(R.id.empty_comment).getVisibility() == View.VISIBLE);
		assertEquals(0, items(comments(none)).getCount());
	}

	@Test
	public void aCommentPageThatArrivesWhilePausedIsShownOnResume() throws Exception {
		ActivityController<ActivityDetail> controller = open(fromList("v001"));
		PullToRefreshListView list = comments(controller.get());
		waitFor(() -> items(list).getCount() == 20);
		// While the activity is paused, the next page is fetched into DataManager but not applied
		// to the list.
		controller.pause();
		list.startLoadingMore();
		waitFor(() -> DataManager.getInstance().getVideoComments().size() == 5);
		// After deliver() the list still shows 20 rows; the 5 new rows appear only on resume.
		deliver();
		assertEquals(20, items(list).getCount());
		controller.resume();
		assertEquals(25, items(list).getCount());
	}

	@Test
	public void commentLoadErrorsToastByNetworkState() {
		Intent intent = fromList("v001");
		// Both the server property and the proxy port point at port 1, so each load fails.
		System.setProperty(RemoteConfig.SERVER_PROPERTY, "http://localhost:1");
		System.setProperty("http.proxyPort", "1");
		try {
			// With a network present the failure shows error_loading; with no network it shows
			// error_network.
			open(intent);
			waitFor(() -> toasted(R.string.error_loading));
			network(-1);
			open(intent);
			waitFor(() -> toasted(R.string.error_network));
		} finally {
			// Restores the proxy port to the test server's port even if the waits fail.
			System.setProperty("http.proxyPort", String.valueOf(TestSupport.server().port()));
		}
	}

	@Test
	public void sendingAsksForLoginFirstThenPostsTheComment() {
		ActivityController<ActivityDetail> controller = open(fromList("v002"));
		ActivityDetail detail = controller.get();
		// The text mixes &, = and %, which the form body must encode for the comment to come back
		// unchanged.
		send(detail, "Nice & clean = 100%");
		started(detail, ActivityLogin.class);
		logIn("standin-token");
		// Pausing and resuming stands in for returning from ActivityLogin; the pending comment is
		// posted on resume.
		controller.pause().resume();
		waitFor(() -> toasted(R.string.response_success));
		assertEquals("", ((EditText) detail.findViewById(R.id.keyword_edit)).getText().toString());
		// A new detail screen shows the posted comment first, attributed to the logged-in user.
		PullToRefreshListView list = comments(open(fromList("v002")).get());
		waitFor(() -> items(list).getCount() > 0);
		assertEquals("Nice & clean = 100%", rowText(list, 0, R.id.titleTextView));
		assertEquals("Viewer One", rowText(list, 0, R.id.authorTextView));

		// logged in: the send button posts (it opened the points dialog before)
		send(detail, "   ");
		// Whitespace-only text is rejected locally, so the toast is already showing.
		assertTrue(toasted(R.string.error_keyword));
		send(detail, "a forbiddenword here");
		// The server refuses text containing forbiddenword, and the app maps that to
		// ERROR_CMT_SENSITIVE.
		waitFor(() -> toasted(R.string.ERROR_CMT_SENSITIVE));
	}

	@Test
	public void aTapOnACommentRepliesToItWithItsIdAndTheTextIsEncoded() throws Exception {
		logIn("standin-token");
		ActivityDetail detail = open(fromList("v001")).get();
		PullToRefreshListView list = comments(detail);
		waitFor(() -> items(list).getCount() == 20);
		// Taps the second comment, whose id c002 goes into the reply below.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		String reply = "//@River Stone:The second fight was great (2)";
		EditText input = (EditText) detail.findViewById(R.id.keyword_edit);
		assertEquals(reply, input.getText().toString());

		captureRequests();
		answer = "{\"id\":\"n1\"}";
		detail.findViewById(R.id.buy_button).performClick();
		waitFor(() -> toasted(R.string.response_success));
		// Field order and encoding are fixed: reply_id first, then access_token, video_id and the
		// Uri-encoded content.
		assertEquals("reply_id=c002&access_token=standin-token&video_id=v001&content="
				+ android.net.Uri.encode(reply), posted);
		// the reply target is used once
		send(detail, "//@x:y");
		// Without a reply target the body starts with access_token, which shows that reply_id was
		// cleared after the first post.
		waitFor(() -> posted.startsWith("access_token="));
	}

	@Test
	public void postErrorCodesMapToTheirMessages() throws Exception {
		// A token the server does not accept gives response_error.
		logIn("revoked-token");
		ActivityDetail detail = open(fromList("v002")).get();
		send(detail, "text");
		waitFor(() -> toasted(R.string.response_error));
		logIn("standin-token");
		// 301 'x' characters, which the server refuses as too long.
		send(detail, new String(new char[301]).replace('\0', 'x'));
		waitFor(() -> toasted(R.string.ERROR_CMT_LENGTH));
		// codes the stand-in server never sends
		captureRequests();
		int[][] cases = { { 130030400, R.string.ERROR_CMT_TIME }, { 130030051, R.string.ERROR_CMT_EMPTY } };
		for (int[] c : cases) {
			answer = "{\"error\":{\"code\":" + c[0] + "}}";
			// Reset so that the previous case's toast cannot satisfy this wait.
			ShadowToast.reset();
			send(detail, "text");
			waitFor(() -> toasted(c[1]));
		}
		// A body that is not JSON gives response_failed.
		answer = "oops";
		send(detail, "text");
		waitFor(() -> toasted(R.string.response_failed));
	}

	@Test
	public void favoriteAsksForLoginFirstThenPostsAndToastsTheOutcome() {
		ActivityController<ActivityDetail> controller = open(fromList("v003"));
		ActivityDetail detail = controller.get();
		// While logged out, the first tap only opens login; the favorite is posted on resume.
		detail.findViewById(R.id.favorite_button).performClick();
		started(detail, ActivityLogin.class);
		logIn("standin-token");
		controller.pause().resume();
		waitFor(() -> toasted(R.string.action_success));

		logIn("revoked-token");
		ShadowToast.reset();
		detail.findViewById(R.id.favorite_button).performClick();
		waitFor(() -> toasted(R.string.action_error));
		// An unreachable server gives action_failed, which is distinct from the server's refusal.
		System.setProperty(RemoteConfig.SERVER_PROPERTY, "http://localhost:1");
		detail.findViewById(R.id.favorite_button).performClick();
		waitFor(() -> toasted(R.string.action_failed));
	}

	@Test
	public void playIsBehindTenPointsAndThenOpensThePlayer() {
		Intent intent = fromList("v001");
		// Nine points, one short of the ten that play costs, so the coin dialog shows the count.
		NccOfferWallAPI.setPointsForTest(9);
		ActivityDetail detail = open(intent).get();
		choose(detail, R.id.play_button, R.id.first_button);
		assertEquals(detail.getString(R.string.coin_tip_1, 9), coinMessage());
		// the second button goes to the offer wall
		AlertDialog coins = ShadowAlertDialog.getLatestAlertDialog();
		coins.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// idle runs queued main-thread work, so the offer wall dialog is showing.
		idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Offer wall"));

		NccOfferWallAPI.setPointsForTest(10);
		detail = open(intent).get();
		choose(detail, R.id.play_button, R.id.second_button);
		ActivityDetail shown = detail;
		waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null);
		// The second quality button gives quality 1 in the playlist passed to ActivityPlayer.
		Playlist playlist = (Playlist) started(detail, ActivityPlayer.class).getSerializableExtra(ActivityPlayer.EXTRA_PLAY_INFO);
		assertEquals("v001", playlist.getUrl());
		assertEquals(1, playlist.getQuality());
		assertTrue(playlist.getSegments().get(0).url.contains("/segments/v001/mp4/"));
		// The ten points were spent.
		assertEquals(0, NccOfferWallAPI.getPoints(detail));
		// String.valueOf turns a missing entry into "null", so contains does not throw while
		// waiting for the history save.
		waitFor(() -> String.valueOf(App.getInstance().getSharedPreferences("history_list", 0)
				.getString("history_video", null)).contains("v001"));
	}

	@Test
	public void downloadChecksNetworkConsentAndTwentyPointsThenQueuesTheVideo() {
		Intent intent = fromList("v005");
		// While offline, the download button shows network_message at once.
		network(-1);
		ActivityDetail detail = open(intent).get();
		detail.findViewById(R.id.down_button).performClick();
		assertTrue(toasted(R.string.network_message));
		network(ConnectivityManager.TYPE_WIFI);
		// Back on Wi-Fi, the third label gains a size such as 12.3M once all three qualities are
		// known.
		waitFor(() -> downloadLabel(detail, R.id.third_button).matches(
				detail.getString(R.string.quality_super) + ".*\\d+\\.\\dM.*"));

		// mobile network: consent first; refusing saves the refusal
		network(ConnectivityManager.TYPE_MOBILE);
		detail.findViewById(R.id.down_button).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(detail.getString(R.string.alert_comfirm_clear), shadowOf(confirm).getMessage().toString());
		// Refusing consent stores isAllow2G3G as false; accepting on the next try stores true and
		// moves on to the quality dialog.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(App.getSettings().isAllow2G3G());
		detail.findViewById(R.id.down_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(App.getSettings().isAllow2G3G());
		ShadowDialog.getLatestDialog().findViewById(R.id.first_button).performClick();
		// With no points the download is refused, and coin_tip_2 shows 0.
		assertEquals(detail.getString(R.string.coin_tip_2, 0), coinMessage());

		NccOfferWallAPI.setPointsForTest(25);
		ActivityDetail paid = open(intent).get();
		choose(paid, R.id.down_button, R.id.first_button);
		waitFor(() -> toasted(R.string.save_history));
		assertTrue(CacheManager.getInstance().hasEntry("v005"));
		// 25 points minus the 20 that a download costs leaves 5.
		assertEquals(5, NccOfferWallAPI.getPoints(paid));
		choose(paid, R.id.down_button, R.id.second_button);
		// A second download of v005 is refused at once with exist_media_info.
		assertTrue(toasted(R.string.exist_media_info));
	}

	@Test
	public void aQualityWithoutStreamsShowsTheErrorLabel() throws Exception {
		Intent intent = fromList("v001");
		// An empty results list from the capture server means there are no streams for any
		// quality.
		answer = "{\"results\":[]}";
		captureRequests();
		ActivityDetail detail = open(intent).get();
		String none = detail.getString(R.string.quality_high) + detail.getString(R.string.file_error);
		// The second label becomes quality_high followed by file_error.
		waitFor(() -> none.equals(downloadLabel(detail, R.id.second_button)));
	}

	@Test
	public void shareHandsTitleAndLinkToTheChooser() {
		ActivityDetail detail = open(fromList("v001")).get();
		detail.findViewById(R.id.collect_button).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// The share goes through a chooser that wraps an ACTION_SEND intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		// The text is the title, a space and a link ending in id=v001, the shape that
		// WeChatShareHelper builds.
		assertTrue(text, text.startsWith("Team fight with Brisa #1 ") && text.endsWith("id=v001"));
	}
}
