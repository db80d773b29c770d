/*
 * Drives the three home lists of ActivityMain, gamer, match and live, against the local server:
 * first pages of 20 rows, footer paging, end of paging, refresh, the first page kept in settings,
 * host fallback, failure toasts, delivery after pause and the activities a row starts. Helpers
 * from SearchTest read the data adapter, row texts and started intents, and UserTabTest.goOffline
 * cuts the network. Tests that break the network change the server property and the proxy port;
 * tearDown restores both from the value saved in setUp and the TestSupport server port, and one
 * test calls it halfway to bring the hosts back.
 */
package com.lorririo;

import static com.lorririo.SearchTest.items;
import static com.lorririo.SearchTest.rowText;
import static com.lorririo.SearchTest.started;
import static com.lorririo.TestSupport.idle;
import static com.lorririo.TestSupport.waitFor;
import static com.lorririo.UserTabTest.goOffline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.DataManager;
import com.lorririo.data.JsonParser;
import com.lorririo.data.MediaRecord;
import com.lorririo.data.VideoInfo;
import com.lorririo.pulltorefreshview.PullToRefreshListView;
import com.lorririo.warvideostation.ActivityDetail;
import com.lorririo.warvideostation.ActivityMain;
import com.lorririo.warvideostation.ActivityPlayerZhibo;
import com.lorririo.warvideostation.R;

/** The home tab of ActivityMain: gamer, match and live lists against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	/**
	 * Server property as TestSupport.server() left it, saved before any test changes it.
	 */
	private String server;

	@Before
	public void setUp() {
		TestSupport.server();
		server = System.getProperty(RemoteConfig.SERVER_PROPERTY);
	}

	@After
	public void tearDown() {
		System.setProperty(RemoteConfig.SERVER_PROPERTY, server);
		System.setProperty("http.proxyPort", String.valueOf(TestSupport.server().port()));
	}

	/** Main host and mirror hosts (reached through the proxy) down. */
	private static void serverDown() {
		// Port 1 makes both the main host and the proxied requests fail.
		System.setProperty(RemoteConfig.SERVER_PROPERTY, "http://localhost:1");
		System.setProperty("http.proxyPort", "1");
	}

	private static ActivityMain main() {
		return Robolectric.buildActivity(ActivityMain.class).setup().get();
	}

	/**
	 * The lists live in the fragment in fragmentLayout1; this is package-private so other tests
	 * can reuse it.
	 */
	static PullToRefreshListView list(ActivityMain main, int id) {
		View home = main.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout1).getView();
		return (PullToRefreshListView) home.findViewById(id);
	}

	private static View footer(ListView list) {
		// The footer is the last adapter position; a fresh view is built for it, which reads its
		// current state.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private static void tapFooter(ListView list) {
		int last = list.getAdapter().getCount() - 1;
		// A footer tap loads the next page or retries, depending on the footer's state.
		list.performItemClick(footer(list), last, 0);
	}

	private static boolean footerShows(ListView list, int stateId) {
		return footer(list).findViewById(stateId).getVisibility() == View.VISIBLE;
	}

	/** Lets a load whose data has arrived post its result, then runs what is due. */
	static void deliver() throws InterruptedException {
		// Gives the background load time to finish off the main thread, so idle can then run what
		// it posted.
		Thread.sleep(300);
		idle();
	}

	private static boolean toasted(int resId) {
		return App.getInstance().getString(resId).equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabButtonsAndSwipeSwitchPagesAndTheMatchListLoadsWhenFirstShown() {
		ActivityMain main = main();
		View matchTab = main.findViewById(R.id.tab_match), gamerTab = main.findViewById(R.id.tab_gamer);
		// The selected tab is made unclickable, so tapping the current tab does nothing.
		assertTrue(gamerTab.isSelected() && !gamerTab.isClickable());
		matchTab.performClick();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(matchTab.isSelected() && !matchTab.isClickable());
		assertTrue(!gamerTab.isSelected() && gamerTab.isClickable());
		PullToRefreshListView matches = list(main, R.id.list_match);
		// The match list loads only once its page is shown; a footer tap adds a second page of 6,
		// for 26.
		waitFor(() -> items(matches).getCount() == 20);
		tapFooter(matches);
		waitFor(() -> items(matches).getCount() == 26);
		// Only the first page of 20 is stored, even after paging.
		assertEquals(20, JsonParser.parseVideoInfos(App.getSettings().getMatchSave()).size());

		// Swiping back updates the tabs the same way the buttons do.
		pager.setCurrentItem(0);
		assertTrue(gamerTab.isSelected() && !gamerTab.isClickable() && matchTab.isClickable());
	}

	@Test
	public void gamerListLoadsPagesEndsWhenAPageAddsNothingAndRefreshes() {
		PullToRefreshListView gamers = list(main(), R.id.list_gamer);
		waitFor(() -> items(gamers).getCount() == 20);
		assertEquals(20, JsonParser.parseVideoInfos(App.getSettings().getGamerSave()).size());
		tapFooter(gamers);
		waitFor(() -> items(gamers).getCount() == 26);
		// a page that adds nothing ends the paging
		tapFooter(gamers);
		waitFor(() -> footerShows(gamers, com.lorririo.pulltorefreshview.R.id.loading_finish));
		assertEquals(26, items(gamers).getCount());
		// Refresh reloads page 1 and replaces the rows, so the count drops back to 20.
		gamers.startRefreshing();
		waitFor(() -> items(gamers).getCount() == 20);
	}

	@Test
	public void aCachedFullFirstPageShowsAtOnceAndPagingGoesOn() {
		// The first activity fills the cache; the second shows its 20 rows without waiting.
		waitFor(() -> items(list(main(), R.id.list_gamer)).getCount() == 20);
		// next start: the cached page shows before any answer, and a full page 1 keeps paging on
		PullToRefreshListView gamers = list(main(), R.id.list_gamer);
		assertEquals(20, items(gamers).getCount());
		// The empty_main footer state after a full cached page 1 means paging still goes on.
		waitFor(() -> footerShows(gamers, com.lorririo.pulltorefreshview.R.id.empty_main));
		tapFooter(gamers);
		waitFor(() -> items(gamers).getCount() == 26);
	}

	@Test
	public void aFailedHostFallsBackToTheMirrorHosts() {
		// Only the main host is broken; the proxy still works, so the mirror hosts fill the list.
		System.setProperty(RemoteConfig.SERVER_PROPERTY, "http://localhost:1");
		PullToRefreshListView gamers = list(main(), R.id.list_gamer);
		waitFor(() -> items(gamers).getCount() == 20);
	}

	@Test
	public void failuresToastStepThePageBackAndRetryFromTheFooter() {
		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored after goOffline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		serverDown();
		goOffline();
		PullToRefreshListView gamers = list(main(), R.id.list_gamer);
		waitFor(() -> toasted(R.string.msg_network_unavailable));
		assertTrue(footerShows(gamers, com.lorririo.pulltorefreshview.R.id.loading_retry));
		shadowOf(cm).setActiveNetworkInfo(online);
		tapFooter(gamers);
		// With the network back but the hosts still down, the error becomes a network failure.
		waitFor(() -> toasted(R.string.msg_network_failure));
		// Restores the hosts halfway, so the next retry can succeed.
		tearDown();
		tapFooter(gamers);
		// page 1 again, not page 2
		waitFor(() -> items(gamers).getCount() == 20);
	}

	@Test
	public void resultsThatArriveWhilePausedAreAppliedOnResume() throws Exception {
		ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
		PullToRefreshListView gamers = list(controller.get(), R.id.list_gamer);
		waitFor(() -> items(gamers).getCount() == 20);
		controller.pause();
		gamers.startLoadingMore();
		// Six channel videos in DataManager mean the second page has arrived while the activity is
		// paused.
		waitFor(() -> DataManager.getInstance().getChannelVideos().size() == 6);
		deliver();
		// Results that arrive during pause are held: still 20 rows until resume applies them at
		// once.
		assertEquals(20, items(gamers).getCount());
		controller.resume();
		assertEquals(26, items(gamers).getCount());
	}

	@Test
	public void videoRowsShowTitleDateLengthThumbnailAndHotBadge() {
		PullToRefreshListView gamers = list(main(), R.id.list_gamer);
		waitFor(() -> items(gamers).getCount() == 20);
		for (int i = 0; i < 20; i++) {
			VideoInfo video = (VideoInfo) items(gamers).getItem(i);
			View row = items(gamers).getView(i, null, gamers);
			assertEquals(video.getTitle(), rowText(gamers, i, R.id.videoTitle));
			// The date is the label plus the first 10 characters of published, and the length is
			// the label plus formatDuration of the duration.
			assertEquals(App.getInstance().getString(R.string.detail_date_label) + video.getPublished().substring(0, 10),
					rowText(gamers, i, R.id.videoDate));
			assertEquals(App.getInstance().getString(R.string.detail_size_label)
					+ CommonUtils.formatDuration(video.getDuration()), rowText(gamers, i, R.id.videoSize));
			assertTrue(String.valueOf(row.findViewById(R.id.videoThumbnail).getTag()).contains(video.getThumbnail()));
			// The badge shows exactly when viewCount, parsed as an int, exceeds the hot threshold;
			// a non-numeric count would throw here.
			boolean hot = Integer.parseInt(video.getViewCount()) > RemoteConfig.getHotViewCount();
			assertEquals(hot, row.findViewById(R.id.videoBadge).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void tappingAVideoRowOpensItsDetail() {
		ActivityMain main = main();
		PullToRefreshListView gamers = list(main, R.id.list_gamer);
		waitFor(() -> items(gamers).getCount() == 20);
		// The header count plus 3 maps to data row 3; no row view is needed for the click.
		gamers.performItemClick(null, gamers.getHeaderViewsCount() + 3, 0);
		Intent intent = started(main, ActivityDetail.class);
		VideoInfo video = (VideoInfo) intent.getSerializableExtra(ActivityDetail.EXTRA_VIDEO);
		assertEquals(((VideoInfo) items(gamers).getItem(3)).getId(), video.getId());
	}

	@Test
	public void theLiveListShowsRoomsAndATapPlaysTheRoomsStream() {
		ActivityMain main = main();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
		View zhiboTab = main.findViewById(R.id.tab_zhibo);
		assertTrue(zhiboTab.isSelected() && !zhiboTab.isClickable());
		PullToRefreshListView rooms = list(main, R.id.list_zhibo);
		waitFor(() -> items(rooms).getCount() == 20);
		tapFooter(rooms);
		// The second live page adds 5 rooms, for 25.
		waitFor(() -> items(rooms).getCount() == 25);
		assertFalse(rowText(rooms, 0, R.id.statItemTitle).isEmpty());
		// The count must match stat_count formatted with 0, each "0" in the result turned into \d+
		// so any number fits.
		assertTrue(rowText(rooms, 0, R.id.statItemCount).matches(
				App.getInstance().getString(R.string.stat_count, 0L).replace("0", "\\d+")));

		rooms.performItemClick(null, rooms.getHeaderViewsCount(), 0);
		// The room start is awaited, since it can come after an asynchronous step.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = started(main, ActivityPlayerZhibo.class);
		MediaRecord record = (MediaRecord) intent.getSerializableExtra(ActivityPlayerZhibo.playInfoExtra);
		assertEquals(rowText(rooms, 0, R.id.statItemTitle), record.category);
		// The stream address is built on the main host saved in setUp and stored as both title and
		// url; the room's title becomes the record's category.
		assertTrue(record.title.startsWith(server + "/live/stream/"));
		assertEquals(record.title, record.url);
		// The player must set up from this intent without throwing.
		Robolectric.buildActivity(ActivityPlayerZhibo.class, intent).setup();
	}
}
