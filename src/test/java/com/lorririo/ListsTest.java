/*
 * Drives the list screens under Robolectric: the speaker picker on the main screen, one speaker's
 * video list, the subscription list, and the show and match lists. Each test builds its activity,
 * waits with waitFor until the list adapter reaches an expected row count, then taps rows or
 * buttons. It then checks the intent started next, the LSCSSelector entry in the key-value store,
 * or the toast. Rows are read by inflating each one through the adapter's getView, so the checks
 * see exactly what the adapter binds. The helpers items and started come from SearchTest and are
 * shared with that test.
 */
package com.lorririo;

import static com.lorririo.SearchTest.items;
import static com.lorririo.SearchTest.started;
import static com.lorririo.TestSupport.waitFor;
import static com.lorririo.UserTabTest.open;
import static com.lorririo.UserTabTest.userTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import com.lorririo.application.App;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.VideoInfo;
import com.lorririo.pulltorefreshview.PullToRefreshListView;
import com.lorririo.warvideostation.ActivityDetail;
import com.lorririo.warvideostation.ActivityMain;
import com.lorririo.warvideostation.ActivityMatch;
import com.lorririo.warvideostation.ActivityShow;
import com.lorririo.warvideostation.ActivitySubscribe;
import com.lorririo.warvideostation.ActivityVideo;
import com.lorririo.warvideostation.R;

/** The speaker picker, speaker videos, subscriptions, show and match videos. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/**
	 * Runs before every test, ahead of any activity build, since each list below fills from server
	 * calls.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
	}

	/**
	 * Turns the picker into one string per row. A row whose speakerActionLayout is VISIBLE gives
	 * "name|button text", and any other row gives "-". The rows without an action area still count
	 * as positions, so the expected lists check where they sit as well as the speakers' order and
	 * button state.
	 */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < items(list).getCount(); i++) {
			// Each row is built with a null convertView, so no recycled view carries text from
			// another row.
			View row = items(list).getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.textSpeakerName);
			out.add(row.findViewById(R.id.speakerActionLayout).getVisibility() == View.VISIBLE
					? name.getText() + "|" + ((TextView) row.findViewById(R.id.speakerActionButton)).getText()
					: "-");
		}
		return out;
	}

	/**
	 * The row view is inflated fresh and never attached to the list, so the click only works if
	 * the adapter's getView sets the listener on every view it returns.
	 */
	private static void tap(ListView list, int position, int id) {
		items(list).getView(position, null, list).findViewById(id).performClick();
	}

	/** Opens the first video of the list and checks that the detail gets it. */
	private static void opensDetail(Activity activity, ListView list, int headers) {
		// headers is the number of header rows before the first item, so clicking that outer
		// position picks item 0. The video in the started detail intent must then have the same id
		// as item 0 as items reads it.
		list.performItemClick(null, headers, 0);
		VideoInfo video = (VideoInfo) started(activity, ActivityDetail.class).getSerializableExtra(ActivityDetail.EXTRA_VIDEO);
		assertEquals(((VideoInfo) items(list).getItem(0)).getId(), video.getId());
	}

	/**
	 * extras are taken as key, value pairs. For example, start(ActivityVideo.class,
	 * "speaker_name", "Speaker One", "youku_name", "speaker1") puts two string extras, and an odd
	 * count throws ArrayIndexOutOfBoundsException on the last key. setup() takes the activity
	 * through create, start and resume before it is returned.
	 */
	private static <T extends Activity> T start(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void thePickerListsStoredSpeakersFirstAndItsButtonStoresOrRemovesThem() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// The news button shows the picker inside the main screen, so its list is found on the
		// main activity itself.
		main.findViewById(R.id.button_news).performClick();
		ListView list = (ListView) main.findViewById(R.id.lscs_selector_listview);
		// add is the button text of an unstored speaker and comes from speaker_cancel_text; remove
		// is the text of a stored one and comes from speaker_pick_text. Every expectation below is
		// written in these two variables.
		String add = main.getString(R.string.speaker_cancel_text), remove = main.getString(R.string.speaker_pick_text);
		// With nothing stored there are seven rows: three without an action area, then four
		// speakers all showing add.
		assertEquals(List.of("-", "-", "-", "Speaker One|" + add, "Speaker Two|" + add, "Speaker Three|" + add,
				"Speaker Four|" + add), names(list));

		// Position 5 is Speaker Three in the first layout. Tapping its button stores it, which
		// gives six rows with it in row 1 showing remove, and puts speaker3 into the LSCSSelector
		// value.
		tap(list, 5, R.id.speakerActionButton);
		assertEquals(List.of("-", "Speaker Three|" + remove, "-", "Speaker One|" + add, "Speaker Two|" + add,
				"Speaker Four|" + add), names(list));
		assertTrue(App.getSettings().getKvStore().get("LSCSSelector").contains("speaker3"));

		// Tapping the stored speaker's name opens ActivityVideo, with speaker_name and youku_name
		// taken from that row.
		tap(list, 1, R.id.textSpeakerName);
		Intent video = started(main, ActivityVideo.class);
		assertEquals("Speaker Three", video.getStringExtra("speaker_name"));
		assertEquals("speaker3", video.getStringExtra("youku_name"));

		// Tapping the button of row 1 again unstores the speaker and brings back the seven-row
		// layout, with Speaker Three at position 5 showing add.
		tap(list, 1, R.id.speakerActionButton);
		assertEquals(7, names(list).size());
		assertEquals("Speaker Three|" + add, names(list).get(5));
	}

	@Test
	public void speakerVideosPageAndTheAddButtonStoresAnUnknownSpeaker() {
		ActivityVideo known = start(ActivityVideo.class, "speaker_name", "Speaker One", "youku_name", "speaker1");
		// Speaker One is already known to the app, so the title bar's add button stays GONE for
		// it.
		assertEquals(View.GONE, known.findViewById(R.id.titlebar_rightfirst).getVisibility());
		PullToRefreshListView list = (PullToRefreshListView) known.findViewById(R.id.video_list);
		// The first page brings 20 rows, and startLoadingMore asks for the next one, which adds 10
		// more to reach 30.
		waitFor(() -> items(list).getCount() == 20);
		list.startLoadingMore();
		waitFor(() -> items(list).getCount() == 30);
		// This list has one header row before its first video.
		opensDetail(known, list, 1);

		// Speaker Six is not known: the header shows its name, the list holds 7 videos, and the
		// add button is shown.
		ActivityVideo unknown = start(ActivityVideo.class, "speaker_name", "Speaker Six", "youku_name", "speaker6");
		assertEquals("Speaker Six", ((TextView) unknown.findViewById(R.id.header_title)).getText().toString());
		ListView six = (ListView) unknown.findViewById(R.id.video_list);
		waitFor(() -> items(six).getCount() == 7);
		// The add button toasts video_added and writes speaker6 into LSCSSelector. A fresh screen
		// for the same speaker then hides the button.
		unknown.findViewById(R.id.titlebar_rightfirst).performClick();
		assertEquals(unknown.getString(R.string.video_added), ShadowToast.getTextOfLatestToast());
		assertTrue(App.getSettings().getKvStore().get("LSCSSelector").contains("speaker6"));
		ActivityVideo again = start(ActivityVideo.class, "speaker_name", "Speaker Six", "youku_name", "speaker6");
		assertEquals(View.GONE, again.findViewById(R.id.titlebar_rightfirst).getVisibility());
	}

	@Test
	public void subscriptionsKeepTheChosenDaysVideosWithProgressToasts() throws Exception {
		// open and userTab come from UserTabTest. The intent that the user tab starts for
		// user_subscribe is checked and then used to build the subscribe screen.
		Intent intent = open(userTab().get(), R.id.user_subscribe);
		assertEquals(ActivitySubscribe.class.getName(), intent.getComponent().getClassName());
		// the first host answers one of today's videos and then a broken one; the retry on the next
		// host (the stand-in, through the proxy) must not show that video
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		// The body holds one video published today, followed by an empty object {} as the second
		// element. It is built once and sent unchanged on every request.
		byte[] broken = ("{\"videos\":[{\"id\":\"x\",\"title\":\"x\",\"thumbnail\":\"\",\"duration\":\"1\",\"view_count\":\"1\","
				+ "\"comment_count\":\"1\",\"up_count\":\"1\",\"down_count\":\"1\",\"published\":\"" + today + " 08:00:00\"},{}]}")
				.getBytes("UTF-8");
		// Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
		HttpServer first = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		first.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, broken.length);
			exchange.getResponseBody().write(broken);
			exchange.close();
		});
		first.start();
		// The configured server address is saved, and the local HttpServer is used only while the
		// activity is set up. The finally block puts the address back and stops the server even
		// when waitFor fails. System.setProperty throws on a null value, so this test needs the
		// property set before it runs.
		String server = System.getProperty(RemoteConfig.SERVER_PROPERTY);
		System.setProperty(RemoteConfig.SERVER_PROPERTY, "http://localhost:" + first.getAddress().getPort());
		ActivitySubscribe subscribe;
		try {
			subscribe = Robolectric.buildActivity(ActivitySubscribe.class, intent).setup().get();
			// The import runs behind a dialog, so the end of the import is taken as the moment
			// that dialog stops showing.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			System.setProperty(RemoteConfig.SERVER_PROPERTY, server);
			first.stop(0);
		}
		ListView list = (ListView) subscribe.findViewById(R.id.common_list_view);
		// The import makes two steps, and each one toasts its progress: 1 of 2, then 2 of 2.
		assertTrue(ShadowToast.showedToast(subscribe.getString(R.string.toast_import_progress, 1, 2)));
		assertTrue(ShadowToast.showedToast(subscribe.getString(R.string.toast_import_progress, 2, 2)));
		assertEquals(0, items(list).getCount()); // the sc2 uploaders posted nothing today

		assertTrue(subscribe.getActionBar().isShowing()); // it holds the menu
		// Choosing subscribe_yesterday from the options menu reloads the list for the previous
		// day, and one video comes back.
		shadowOf(subscribe).clickMenuItem(R.id.subscribe_yesterday);
		waitFor(() -> items(list).getCount() == 1);
		// 86400000 ms is 24 hours. Subtracting it from now and formatting with the same yyyy-MM-dd
		// pattern gives the day the published field must start with.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - 86400000L));
		assertTrue(((VideoInfo) items(list).getItem(0)).getPublished().startsWith(yesterday));
		// The subscribe list has no header row, so item 0 sits at outer position 0.
		opensDetail(subscribe, list, 0);
	}

	@Test
	public void showAndMatchListTheirVideos() {
		// show_id goes in as a string, which start can put.
		ActivityShow show = start(ActivityShow.class, "show_id", "2", "show_name", "Show Two");
		assertEquals("Show Two", ((TextView) show.findViewById(R.id.header_title)).getText().toString());
		ListView shows = (ListView) show.findViewById(R.id.common_list_view);
		waitFor(() -> items(shows).getCount() == 7);
		opensDetail(show, shows, 1);

		// match_id must be an int extra, and start only puts strings, so the match intent is built
		// by hand.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMatch.class).putExtra("match_id", 3)
				.putExtra("match_name", "Match Three");
		ActivityMatch match = Robolectric.buildActivity(ActivityMatch.class, intent).setup().get();
		assertEquals("Match Three", ((TextView) match.findViewById(R.id.header_title)).getText().toString());
		ListView matches = (ListView) match.findViewById(R.id.match_list);
		// Show 2 fills 7 rows and match 3 fills 8. Both lists have one header row before their
		// videos.
		waitFor(() -> items(matches).getCount() == 8);
		opensDetail(match, matches, 1);
	}
}
