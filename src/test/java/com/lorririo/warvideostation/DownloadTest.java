/*
 * Tests the download engine behind HttpManager and CacheManager against the shared server, then
 * the downloads tab of ActivityMain. Entries are made the way the detail screen makes them,
 * registered with CacheManager and started; the tests poll their numeric state until it reaches 3
 * or 2, the values download() waits for. CacheStorage holds both the segment files and the saved
 * entries that stored() reads back as a restart would. Network type, storage state and the entry
 * list are reset before each test, because the engine and the tab read them.
 */
package com.lorririo.warvideostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.decapi.DecUtils;
import com.lorririo.TestSupport;
import com.lorririo.ads.AdServices;
import com.lorririo.application.App;
import com.lorririo.common.CacheStorage;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.CacheEntry;
import com.lorririo.data.CacheManager;
import com.lorririo.data.Playlist;
import com.lorririo.data.StreamSegment;
import com.lorririo.data.VideoFormat;
import com.lorririo.data.VideoInfo;
import com.lorririo.http.HttpManager;
import com.ncc.sdk.offerwall.NccOfferWallAPI;
import com.sun.net.httpserver.HttpServer;

/** The downloads: the engine against the stand-in server, and the downloads tab. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Before
	public void setUp() {
		TestSupport.server();
		// Removes every entry left by earlier tests; iterating a copy keeps the loop apart from
		// the list that removeEntry changes.
		for (CacheEntry e : new ArrayList<CacheEntry>(CacheManager.getInstance().getEntries())) {
			CacheManager.getInstance().removeEntry(e);
		}
		// Starts each test on a connected wifi network with storage mounted, which the engine
		// needs before it will download.
		network(ConnectivityManager.TYPE_WIFI);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes the active network a connected network of the given type, which the app reads when
		// deciding whether to download.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}

	/** An entry as the detail screen records it, with the stream list the stand-in server gives. */
	static CacheEntry entry(String id, int state) {
		CacheEntry entry = new CacheEntry();
		entry.setMediaId(id);
		entry.setState(state);
		entry.setTitle("Title " + id);
		entry.setPublished("2026-12-15 19:07:00");
		entry.setDuration("97");
		entry.setQuality(1);
		// The stream list for quality 1 comes from the server; when none can be parsed the
		// segments stay null and the priority is left unset.
		entry.setSegments(DecUtils.parseControlAttr(HttpClient.request(DecUtils.getDownloadUrl(id, 1))));
		if (entry.getSegments() != null)
			entry.setPriority(entry.getSegments().getStreams().size());
		CacheStorage.getSegmentPath(id, 0);
		CacheManager.getInstance().addEntry(entry);
		return entry;
	}

	static void download(CacheEntry entry) {
		// Sets state 4 before starting, then waits until the engine ends in state 3 or state 2.
		entry.setState(4);
		HttpManager.startDownload(entry.getMediaId());
		TestSupport.waitFor(() -> entry.getState() == 3 || entry.getState() == 2);
	}

	/** The entry as a restart would load it. */
	static CacheEntry stored(String id) {
		// Reads the saved entries fresh from storage, so a value here reflects what was written,
		// not the live object.
		for (CacheEntry e : CacheStorage.loadAll())
			if (e.getMediaId().equals(id))
				return e;
		return null;
	}

	static VideoListFragment openTab() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// Clicking button_settings and idling shows the downloads tab in fragmentLayout1.
		main.findViewById(R.id.button_settings).performClick();
		TestSupport.idle();
		return (VideoListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout1);
	}

	@Test
	public void detailScreenDownloadsEverySegmentAndTheEntrySurvivesARestart() {
		VideoInfo video = new VideoInfo();
		video.setId("v001");
		video.setTitle("Team fight");
		video.setPublished("2026-12-15 19:07:00");
		video.setDuration("97");
		Intent intent = new Intent(App.getInstance(), ActivityDetail.class).putExtra(ActivityDetail.EXTRA_VIDEO, video);
		ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class, intent).setup().get();
		// Gives the offer wall 20 points and loads them, so buyVideo can pay for the download; the
		// points are expected to be 0 afterwards.
		NccOfferWallAPI.setPointsForTest(20);
		AdServices.loadPoints();

		detail.buyVideo(VideoFormat.MP4);
		TestSupport.waitFor(() -> CacheManager.getInstance().getEntry("v001") != null
				&& CacheManager.getInstance().getEntry("v001").getState() == 3);

		CacheEntry entry = CacheManager.getInstance().getEntry("v001");
		assertEquals(0, NccOfferWallAPI.getPoints(App.getInstance()));
		int total = 0;
		// Each segment file must be exactly its stream's size, and the downloaded bytes must equal
		// the sum over all segments.
		for (int i = 0; i < entry.getPriority(); i++) {
			int size = entry.getSegments().getStreams().get(i).getSize();
			assertEquals(size, new File(CacheStorage.getSegmentPath("v001", i)).length());
			total += size;
		}
		assertEquals(total, entry.getDownloadedBytes());
		// Saving to storage may lag the live entry, so the test waits for the stored copy to reach
		// state 3 as well.
		TestSupport.waitFor(() -> stored("v001") != null && stored("v001").getState() == 3);
	}

	@Test
	public void aDownloadThatCannotBeHadEndsFailed() {
		CacheEntry entry = entry("nosuch", 4);
		// The entry gets v001's stream list so it has segments to fetch, while its own id is one
		// the server does not know; the download ends in state 2.
		entry.setSegments(DecUtils.parseControlAttr(HttpClient.request(DecUtils.getDownloadUrl("v001", 1))));
		download(entry);
		assertEquals(2, entry.getState());
	}

	@Test
	public void aPieceLookupThatFailsOnceAfterAFinishedPieceStillEndsWithEveryFileComplete() throws Exception {
		String standIn = RemoteConfig.getServer();
		CacheEntry entry = entry("v013", 0);
		// the source list comes from here, so the second piece's lookup can fail once with 503
		HttpServer flaky = HttpServer.create(new InetSocketAddress(0), 0);
		String base = "http://localhost:" + flaky.getAddress().getPort();
		boolean[] failed = { false };
		flaky.createContext("/", exchange -> {
			String path = exchange.getRequestURI().toString();
			// The first request ending in /1 gets a 503; every later one passes through.
			if (path.endsWith("/1") && !failed[0]) {
				failed[0] = true;
				exchange.sendResponseHeaders(503, -1);
			} else if (path.startsWith("/go/")) {
				// Paths under /go/ are redirected to the shared server with the /go prefix
				// removed, e.g. /go/x becomes the shared server's /x.
				exchange.getResponseHeaders().set("Location", standIn + path.substring(3));
				exchange.sendResponseHeaders(302, -1);
			} else {
				// Other paths are fetched from the shared server, with its address in the body
				// replaced by this server's, so follow-up requests also come here.
				byte[] body = HttpClient.request(standIn + path).replace(standIn, base).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		flaky.start();
		// The app's server property points here only while the download runs; the finally block
		// restores it and stops the server even if the download fails.
		System.setProperty(RemoteConfig.SERVER_PROPERTY, base);
		try {
			download(entry);
		} finally {
			System.setProperty(RemoteConfig.SERVER_PROPERTY, standIn);
			flaky.stop(0);
		}
		// failed[0] proves the 503 was sent; the entry must still end in state 3 with every file
		// at full size.
		assertTrue(failed[0]);
		assertEquals(3, entry.getState());
		for (int i = 0; i < entry.getPriority(); i++)
			assertEquals(entry.getSegments().getStreams().get(i).getSize(),
					new File(CacheStorage.getSegmentPath("v013", i)).length());
		assertEquals(entry.getTotalBytes(), entry.getDownloadedBytes());
	}

	@Test
	public void tabListsUnfinishedAndFinishedAndMovesAFinishedDownload() {
		// One finished entry and one entry in state 0 give one row in each list.
		download(entry("v002", 4));
		CacheEntry paused = entry("v003", 0);
		CacheManager.getInstance().replaceEntry(paused);
		VideoListFragment tab = openTab();
		assertEquals(1, tab.matchVideos.size());
		assertEquals(1, tab.gamerVideos.size());
		String size = ((TextView) tab.getView().findViewById(R.id.cache_size)).getText().toString();
		// The size text is the label followed by a number with one decimal and MB, e.g. 1.2MB
		// after the label.
		assertTrue(size, size.matches(tab.getString(R.string.view_cache_size_text) + "\\d+\\.\\dMB"));
		// the selected "downloaded" button shows the finished list, the other one the unfinished list
		ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.view_pager);
		// The pager adapter's pages field holds the page views, which lets the test check which
		// list the current page holds.
		List<View> pages = ReflectionHelpers.getField(pager.getAdapter(), "pages");
		// The selected finished button shows the finished list; clicking the other button moves
		// the pager to the unfinished list.
		assertEquals(tab.getString(R.string.tab_finished), tab.gamerTabButton.getText().toString());
		assertTrue(tab.gamerTabButton.isSelected());
		assertSame(tab.gamerAdapter.listView, pages.get(pager.getCurrentItem()).findViewById(R.id.gamer_list));
		tab.matchTabButton.performClick();
		assertSame(tab.matchAdapter.listView, pages.get(pager.getCurrentItem()).findViewById(R.id.match_list));
		View row = tab.matchAdapter.getView(0, null, tab.matchAdapter.listView);
		// A state 0 entry with nothing downloaded shows as Paused 0%.
		assertEquals("Paused 0%", ((TextView) row.findViewById(R.id.video_list_extra_percent)).getText().toString());

		ListView list = tab.matchAdapter.listView;
		// Tapping the paused row sets it to state 4; once it finishes, it moves from the
		// unfinished list to the finished one.
		list.performItemClick(row, 0, 0);
		assertEquals(4, paused.getState());
		TestSupport.waitFor(() -> tab.gamerVideos.size() == 2 && tab.matchVideos.isEmpty());
	}

	@Test
	public void tapsPauseResumeAndPlay() {
		CacheEntry done = entry("v004", 4);
		download(done);
		CacheEntry waiting = entry("v005", 4);
		VideoListFragment tab = openTab();

		View row = tab.matchAdapter.getView(0, null, tab.matchAdapter.listView);
		// Row 0 of the unfinished list is the queued v005; tapping it takes it from state 4 to 0.
		tab.matchAdapter.listView.performItemClick(row, 0, 0);
		assertEquals(0, waiting.getState());
		// With no segment done, the play area only shows the waiting toast; once current segment
		// is 1 it starts the player with a playlist for v005.
		row.findViewById(R.id.video_list_extra_container).performClick();
		assertEquals(App.getInstance().getString(R.string.downloading_tip_waiting), ShadowToast.getTextOfLatestToast());
		waiting.setCurrentSegment(1);
		row.findViewById(R.id.video_list_extra_container).performClick();
		Intent partial = shadowOf(tab.getActivity()).getNextStartedActivity();
		assertEquals("v005", ((Playlist) partial.getSerializableExtra(ActivityPlayer.EXTRA_PLAY_INFO)).getUrl());

		ListView finished = tab.gamerAdapter.listView;
		// Tapping a finished row starts ActivityPlayer with one playlist entry per segment, each
		// pointing at the local segment file.
		finished.performItemClick(tab.gamerAdapter.getView(0, null, finished), 0, 0);
		Intent play = shadowOf(tab.getActivity()).getNextStartedActivity();
		assertEquals(ActivityPlayer.class.getName(), play.getComponent().getClassName());
		Playlist playlist = (Playlist) play.getSerializableExtra(ActivityPlayer.EXTRA_PLAY_INFO);
		assertEquals(done.getPriority(), playlist.getSegments().size());
		for (int i = 0; i < done.getPriority(); i++)
			assertEquals(CacheStorage.getSegmentPath("v004", i), playlist.getSegments().get(i).url);
	}

	@Test
	public void longPressAndConfirmDeletesTheDownload() {
		CacheEntry done = entry("v006", 4);
		download(done);
		// v012 is saved only to storage in state 0 and lands in the unfinished list, so each list
		// holds one row at position 0.
		CacheStorage.saveEntry(entry("v012", 0));
		VideoListFragment tab = openTab();
		for (ListView list : new ListView[] { tab.gamerAdapter.listView, tab.matchAdapter.listView }) {
			// Long-press and confirm on row 0 of each list; the idle afterwards runs the posted
			// updates before the checks.
			list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		TestSupport.idle();

		assertTrue(tab.gamerVideos.isEmpty() && tab.matchVideos.isEmpty());
		for (String id : new String[] { "v006", "v012" }) {
			// Deleting removes the entry from the manager, its file from disk and its saved copy.
			assertNull(CacheManager.getInstance().getEntry(id));
			assertFalse(new File(CacheStorage.getFilePath(id)).exists());
			assertNull(stored(id));
		}
	}

	@Test
	public void menuStartsAllStopsAllAndSetsTheParallelCount() {
		CacheEntry failed = entry("v007", 2);
		VideoListFragment tab = openTab();
		tab.getActivity().findViewById(R.id.button_menu).performClick();
		// Run on a state 2 entry, this menu item leaves the state unchanged.
		ShadowDialog.getLatestDialog().findViewById(R.id.clear_all_cache).performClick();
		assertEquals(2, failed.getState());

		tab.getActivity().findViewById(R.id.button_menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.select_all_download).performClick();
		// Start-all moves the entry to 4 or 1, depending on whether a download slot has already
		// taken it up.
		assertTrue(failed.getState() == 4 || failed.getState() == 1);
		tab.getActivity().findViewById(R.id.button_menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.clear_all_cache).performClick();
		// The same item that left state 2 alone now stops the started entry, setting it to 0.
		assertEquals(0, failed.getState());

		tab.getActivity().findViewById(R.id.button_menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.download_refresh).performClick();
		Dialog count = ShadowDialog.getLatestDialog();
		// Whatever the counter starts at, eight increases end at 6, and confirm saves that as the
		// maximum number of downloads at once.
		for (int i = 0; i < 8; i++)
			count.findViewById(R.id.count_increase).performClick();
		assertEquals("6", ((TextView) count.findViewById(R.id.select_count)).getText().toString());
		count.findViewById(R.id.confirm).performClick();
		assertEquals(6, App.getSettings().getThreadMaxNum());
	}

	@Test
	public void notificationShowsProgressWhileTheSettingIsOnAndTheFailure() {
		CacheEntry entry = entry("v008", 1);
		// 25 of 50 bytes gives 25 * 100 / 50 = 50, which shows as 50% once notifications are on.
		entry.setTotalBytes(50);
		entry.setDownloadedBytes(25);
		NotificationManager nm = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		HttpManager.updateState("v008");
		TestSupport.idle();
		// With the notification setting off, updateState posts nothing under id 1090.
		assertNull(shadowOf(nm).getNotification(1090));

		App.getSettings().setDownNotification(true);
		HttpManager.updateState("v008");
		TestSupport.idle();
		assertEquals("50%", notificationText(nm));
		// Moving the entry to state 2 changes the same notification's text to download_error.
		entry.setState(2);
		HttpManager.updateState("v008");
		TestSupport.idle();
		assertEquals(App.getInstance().getString(R.string.download_error), notificationText(nm));
	}

	static String notificationText(NotificationManager nm) {
		// Inflates the notification's RemoteViews to read the text the user would see.
		View view = shadowOf(nm).getNotification(1090).contentView.apply(App.getInstance(), null);
		return ((TextView) view.findViewById(R.id.progressTextView)).getText().toString();
	}

	@Test
	public void networkChangesStopOnMobileAndRestartOnWifi() {
		CacheEntry running = entry("v009", 4);
		CacheStorage.saveEntry(running);
		// The saved copy of an entry in state 4 reads back as state 0.
		assertEquals(0, stored("v009").getState());
		network(ConnectivityManager.TYPE_MOBILE);
		// The connectivity broadcast on a mobile network stops the running entry, setting it to 0.
		App.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.idle();
		assertEquals(0, running.getState());

		network(ConnectivityManager.TYPE_WIFI);
		App.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.idle();
		// Back on wifi the entry restarts; depending on how far it got, it may already be queued,
		// running or finished, and it must end in state 3.
		assertTrue(running.getState() == 4 || running.getState() == 1 || running.getState() == 3);
		TestSupport.waitFor(() -> running.getState() == 3);

		CacheEntry paused = entry("v011", 0);
		// A user-present broadcast also restarts state 0 entries, so v011 downloads to state 3.
		App.getInstance().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		TestSupport.waitFor(() -> paused.getState() == 3);
	}

	@Test
	public void leavingTheMainScreenStopsDownloadsWhenTheSettingAsks() {
		CacheEntry queued = entry("v010", 4);
		// Destroying the main screen leaves queued downloads alone until the SHUTDOWN_HTTP
		// preference is true; then the entry is stopped, state 0.
		Robolectric.buildActivity(ActivityMain.class).setup().destroy();
		assertEquals(4, queued.getState());
		PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("SHUTDOWN_HTTP", true).commit();
		Robolectric.buildActivity(ActivityMain.class).setup().destroy();
		assertEquals(0, queued.getState());
	}
}
