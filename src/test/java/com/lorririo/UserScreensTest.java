/*
 * Drives the screens reached from the user tab of ActivityMain, using the shared server from
 * TestSupport and the open, confirm, userTab and goOffline helpers from UserTabTest. Each test
 * clicks an entry, checks the started intent, builds that activity from the intent and then works
 * through it. Stored state such as the history preferences, the settings and the system properties
 * pointing at the server is shared by the calls within a test. The tests therefore restore what
 * they change, such as the server property, the storage state and the activity checks.
 */
package com.lorririo;

import static com.lorririo.TestSupport.idle;
import static com.lorririo.TestSupport.waitFor;
import static com.lorririo.UserTabTest.confirm;
import static com.lorririo.UserTabTest.goOffline;
import static com.lorririo.UserTabTest.open;
import static com.lorririo.UserTabTest.userTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.AccessToken;
import com.lorririo.data.DataManager;
import com.lorririo.data.KeyValue;
import com.lorririo.data.VideoInfo;
import com.lorririo.pulltorefreshview.PullToRefreshListView;
import com.lorririo.warvideostation.ActivityAbout;
import com.lorririo.warvideostation.ActivityDetail;
import com.lorririo.warvideostation.ActivityFavorite;
import com.lorririo.warvideostation.ActivityFolder;
import com.lorririo.warvideostation.ActivityHistory;
import com.lorririo.warvideostation.ActivityMain;
import com.lorririo.warvideostation.ActivitySetting;
import com.lorririo.warvideostation.R;

/** The screens the user tab opens: history, favorites, settings, the folder picker and about. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

	/**
	 * Gives the folder picker test a real directory tree that is deleted after each test.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Before
	public void setUp() {
		TestSupport.server();
		// Clears dialogs left by earlier tests, so getLatestAlertDialog in confirm and newFolder
		// sees only this test's dialogs.
		ShadowAlertDialog.reset();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Fails early if the click opened some other screen, before the activity is built from the
		// intent.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Only valid for rows backed by a VideoInfo; header or footer positions would fail the cast.
	 */
	private static String id(ListView list, int position) {
		return ((VideoInfo) list.getItemAtPosition(position)).getId();
	}

	/** The id of the newest stored history entry. */
	private static String newestRecord() {
		// Any missing key, JSON parse error or empty array lands in the catch and gives null, so
		// waitFor keeps polling until the entry is stored.
		try {
			return new JSONObject(App.getInstance().getSharedPreferences("history_list", 0).getString("history_video", ""))
					.getJSONArray("videos").getJSONObject(0).getString("id");
		} catch (Exception e) {
			return null;
		}
	}

	private static void play(VideoInfo video) {
		// The history write is not assumed to be done on return; waiting until this id is the
		// newest keeps the three plays below in order.
		ActivityHistory.addToHistory(video);
		waitFor(() -> video.getId().equals(newestRecord()));
	}

	@Test
	public void historyListsPlayedVideosNewestFirstAndDeletesOrClears() {
		assertTrue(DataManager.getInstance().loadChannelVideos(RemoteConfig.getChannelVideosUrl(), 1));
		List<VideoInfo> videos = DataManager.getInstance().getChannelVideos();
		play(videos.get(0));
		play(videos.get(1));
		// After the plays 0, 1, 0 the stored order is 0 then 1, with two entries, which the list
		// checks below rely on.
		play(videos.get(0)); // played again: moved to the front, not added twice

		Intent intent = open(userTab().get(), R.id.user_history);
		assertEquals(ActivityHistory.class.getName(), intent.getComponent().getClassName());
		// With the executor run inline, the AsyncTask's background step finishes during create(),
		// while its result is still only posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the load's worker step runs within create()
		ActivityController<ActivityHistory> screen = Robolectric.buildActivity(ActivityHistory.class, intent).create();
		// Restores the executor, so later tasks in this test run the usual way.
		ShadowPausedAsyncTask.reset();
		ActivityHistory history = screen.get();
		ListView list = (ListView) history.findViewById(R.id.listview);
		// Still empty because the posted result has not run; the looper only runs once the
		// lifecycle continues and waitFor idles it.
		assertEquals(0, list.getAdapter().getCount()); // the shown list is filled on the UI thread
		screen.start().resume().visible();
		waitFor(() -> list.getCount() == 2);
		assertEquals(videos.get(0).getId(), id(list, 0));
		assertEquals(videos.get(1).getId(), id(list, 1));

		// The history list has no header rows, so position 0 is the first video; the click should
		// start ActivityDetail with that video.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(history).getNextStartedActivity();
		assertEquals(ActivityDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(videos.get(0).getId(), ((VideoInfo) detail.getSerializableExtra(ActivityDetail.EXTRA_VIDEO)).getId());

		// Long-pressing row 0 and confirming removes videos.get(0), which leaves videos.get(1) as
		// both the only row and the newest stored record.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		confirm();
		assertEquals(1, list.getCount());
		assertEquals(videos.get(1).getId(), newestRecord());

		// The clear button with its confirmation empties the list and also removes the whole
		// history_video preference key.
		history.findViewById(R.id.button_right_9).performClick();
		confirm();
		assertEquals(0, list.getCount());
		assertFalse(App.getInstance().getSharedPreferences("history_list", 0).contains("history_video"));
	}

	private static int items(ListView list) {
		// PullToRefreshListView wraps its adapter in a HeaderViewListAdapter; the wrapped count
		// gives data rows only, without the refresh header or the footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void favoritesPageFromTheServerRefreshAndDelete() {
		String token = "standin-token";
		// Posts 21 favorites, v001 to v021 (the format pads each number to three digits), so the
		// first page of 20 leaves one more to load.
		for (int i = 1; i <= 21; i++) { // as the detail screen's favorite button posts them
			HttpClient.post(RemoteConfig.getPostActionUrl(),
					String.format(RemoteConfig.getPostActionParams(), token, String.format("v%03d", i)));
		}
		// The token string has the shape of a sign-in response; it is the same token used for the
		// posts above, so the favorites screen reads those 21 entries.
		App.getInstance().saveAccessToken(new AccessToken("access_token=" + token + "&expires_in=86400"));
		ActivityMain main = userTab().get();
		Intent intent = open(main, R.id.user_favorite);
		assertEquals(token, intent.getStringExtra("intent_token"));
		ActivityFavorite favorites = start(ActivityFavorite.class, intent);
		PullToRefreshListView list = (PullToRefreshListView) favorites.findViewById(R.id.video_listview);
		// This footer view being visible is what the test reads as a further page being offered.
		View more = list.findViewById(R.id.empty_main); // the footer's "more" state
		waitFor(() -> items(list) == 20 && more.getVisibility() == View.VISIBLE);
		// Data positions in this list are offset by the header count; the newest favorite, v021,
		// is the first data row.
		int header = list.getHeaderViewsCount();
		assertEquals("v021", id(list, header));

		// a refresh of one full page still offers the next one
		View spinner = list.findViewById(R.id.spinner_view);
		// The spinner going GONE marks the refresh as finished; a refreshed full page of 20 must
		// still leave the "more" footer shown.
		list.startRefreshing();
		waitFor(() -> spinner.getVisibility() == View.GONE);
		assertEquals(20, items(list));
		assertEquals(View.VISIBLE, more.getVisibility());
		list.startLoadingMore();
		// The second page has one entry, making 21 in total.
		waitFor(() -> items(list) == 21);

		list.performItemClick(null, header, 0);
		assertEquals("v021", ((VideoInfo) shadowOf(favorites).getNextStartedActivity()
				.getSerializableExtra(ActivityDetail.EXTRA_VIDEO)).getId());

		// Deleting the first row (v021) brings the count back to 20, shows the success toast, and
		// leaves v020 on top.
		list.getOnItemLongClickListener().onItemLongClick(list, null, header, 0);
		confirm();
		waitFor(() -> items(list) == 20);
		assertEquals(favorites.getString(R.string.delete_favorites_success), ShadowToast.getTextOfLatestToast());
		assertEquals("v020", id(list, header));

		// the server refuses (v020 was removed elsewhere): read as an expired login; no answer: failed
		HttpClient.post(RemoteConfig.getFavoriteDeleteUrl(),
				String.format(RemoteConfig.getFavoriteDeleteParams(), token, "v020"));
		// The row still shows v020 after its server-side removal, so this delete is refused; the
		// toast must read as an expired login and no row is removed.
		deleteFirst(list, header, favorites.getString(R.string.usertoken_expired));
		String server = System.getProperty(RemoteConfig.SERVER_PROPERTY);
		// Points the app at a port the test expects nothing to answer on; the finally block
		// restores the server property, so later tests reach the server again.
		System.setProperty(RemoteConfig.SERVER_PROPERTY, "http://localhost:1");
		try {
			deleteFirst(list, header, favorites.getString(R.string.delete_favorites_failed));
		} finally {
			System.setProperty(RemoteConfig.SERVER_PROPERTY, server);
		}
	}

	/**
	 * Long-presses the first data row, confirms, waits for the given toast and checks that no row
	 * was removed.
	 */
	private static void deleteFirst(ListView list, int header, String toast) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, header, 0);
		confirm();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, items(list));
	}

	/**
	 * The six checkboxes the settings test clicks once each and then expects to read back as
	 * checked.
	 */
	private static final int[] BOXES = { R.id.setting_sound, R.id.setting_vibrate, R.id.setting_auto_update,
			R.id.setting_show_cover, R.id.setting_auto_clean, R.id.setting_auto_play };

	@Test
	public void settingsKeepTheSixBoxesAndOpenTheFolderPicker() {
		ActivitySetting settings = start(ActivitySetting.class, open(userTab().get(), R.id.user_settings));
		// One click per box; the later check that all six are on means each starts off in this
		// test.
		for (int box : BOXES) {
			settings.findViewById(box).performClick();
		}
		// One of these clicks turns on the clean-thumbnail setting.
		assertTrue(App.getSettings().isCleanThumbnail());
		// A second ActivitySetting, built without an intent, reads the boxes and the download path
		// back from stored settings.
		ActivitySetting again = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		for (int box : BOXES) {
			assertTrue(((CheckBox) again.findViewById(box)).isChecked());
		}
		assertEquals(App.getSettings().getVideoSavePath(), text(again, R.id.setting_path_text));

		// With storage removed the folder button shows a toast and starts nothing; once storage is
		// mounted again it starts ActivityFolder, which start() checks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		again.findViewById(R.id.setting_folder_button).performClick();
		assertEquals(again.getString(R.string.comment_data_error), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start(ActivityFolder.class, open(again, R.id.setting_folder_button));
	}

	private static String newFolder(ActivityFolder folder, String name) {
		folder.findViewById(R.id.folder_new_button).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(name);
		confirm();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void folderPickerBrowsesCreatesAndChoosesTheDownloadFolder() throws Exception {
		// The root holds two folders and one file; the picker should list only the two folders.
		File root = temp.newFolder("videos");
		new File(root, "beta").mkdir();
		new File(root, "Alpha").mkdir();
		new File(root, "notes.txt").createNewFile();
		// Pointing the save path at the temp root makes the picker open there.
		App.getSettings().setVideoSavePath(root.getPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<ActivitySetting> settings = Robolectric.buildActivity(ActivitySetting.class).setup();
		ActivityFolder folder = start(ActivityFolder.class, open(settings.get(), R.id.setting_folder_button));
		ListView list = (ListView) folder.findViewById(R.id.folder_listview);
		assertEquals(2, list.getCount());
		// Alpha comes before beta, which the list orders by name.
		assertEquals("Alpha", ((KeyValue) list.getItemAtPosition(0)).getKey()); // by name, folders only
		assertEquals("beta", ((KeyValue) list.getItemAtPosition(1)).getKey());

		list.performItemClick(null, 0, 0);
		// Picking a folder shows its path with a trailing slash; the up button returns to the
		// root, also shown with a trailing slash.
		assertEquals(root.getPath() + "/Alpha/", text(folder, R.id.folder_path_text));
		folder.findViewById(R.id.folder_up_button).performClick();
		assertEquals(root.getPath() + "/", text(folder, R.id.folder_path_text));

		// A name of only a space gives the empty-name message and an existing name gives the
		// exists message; neither adds a row.
		assertEquals(folder.getString(R.string.folder_create_empty), newFolder(folder, " "));
		assertEquals(folder.getString(R.string.folder_create_exist), newFolder(folder, "beta"));
		// A new name is created on disk, reported as the name, a space and the success text, and
		// added as a third row.
		assertEquals("gamma " + folder.getString(R.string.folder_create_success), newFolder(folder, "gamma"));
		assertTrue(new File(root, "gamma").isDirectory());
		assertEquals(3, list.getCount());

		// Choose closes the picker; pausing and resuming the settings screen makes it show the
		// chosen root as the path.
		folder.findViewById(R.id.folder_choose_button).performClick();
		assertTrue(folder.isFinishing());
		settings.pause().resume();
		assertEquals(root.getPath() + "/", text(settings.get(), R.id.setting_path_text));
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheOtherApps() {
		ActivityAbout about = start(ActivityAbout.class, open(userTab().get(), R.id.user_about));
		// The version line is version_format filled with the app name and "1.0".
		assertEquals(String.format(about.getString(R.string.version_format), about.getString(R.string.app_name), "1.0"),
				text(about, R.id.version_text));
		assertEquals(about.getString(R.string.dota_name), text(about, R.id.first_title));
		// The third slot shows storm_name because this app is not listed among the others.
		assertEquals(about.getString(R.string.storm_name), text(about, R.id.third_title)); // this app left out

		assertEquals("market://details?id=com.lorririo.dotavideostation",
				open(about, R.id.first_layout).getDataString());
		// A browser is registered only for this web address; with checkActivities on, an intent
		// that nothing resolves is not started, so the second entry must fall back to this web
		// page.
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appchina.com/app/com.lorririo.lolvideostation"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		shadowOf(about.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no market app: the web page
		assertEquals(web.getData(), open(about, R.id.second_layout).getData());
		// Turns the activity check off again, so intents started later in the test are not
		// rejected.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		// With no active network the third entry shows error_network instead of opening anything.
		goOffline();
		about.findViewById(R.id.third_layout).performClick();
		assertEquals(about.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
	}
}
