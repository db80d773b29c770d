/*
 * Drives the search screens through Robolectric against the server that setUp prepares. openSearch
 * reaches the search screen the way a user does, from the main screen's search button, and the
 * helpers read list rows past header and footer wrapping and check which activity a click started.
 * The tests cover typed suggestions, submit and history ordering, paging the result list, and the
 * sort popup. The history save and the input clear run on a 500 ms delay, so tests advance the
 * main looper with after500ms before reading settings. goOffline switches the later steps to the
 * offline path.
 */
package com.lorririo;

import static com.lorririo.TestSupport.idle;
import static com.lorririo.TestSupport.waitFor;
import static com.lorririo.UserTabTest.goOffline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.data.VideoInfo;
import com.lorririo.pulltorefreshview.PullToRefreshListView;
import com.lorririo.warvideostation.ActivityDetail;
import com.lorririo.warvideostation.ActivityMain;
import com.lorririo.warvideostation.ActivitySearch;
import com.lorririo.warvideostation.ActivitySearchResult;
import com.lorririo.warvideostation.ActivityVideo;
import com.lorririo.warvideostation.R;

/** Search from the header button: suggestions, history, submit, and the result list with its sort popup. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test talks to the same prepared server; the suggestion
		// and result tests wait for its replies.
		TestSupport.server();
	}

	/** The search screen as the main screen's header search button opens it. */
	static ActivitySearch openSearch() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		main.findViewById(R.id.button_search).performClick();
		// Robolectric records started activities instead of launching them, so the intent is taken
		// from the shadow and used to build the search activity by hand.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivitySearch.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ActivitySearch.class, intent).setup().get();
	}

	/** The items of a list, without the header and footer rows. */
	static ListAdapter items(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A ListView with header or footer views wraps its adapter in HeaderViewListAdapter.
		// Unwrapping makes position 0 the first real item, so counts taken here leave out rows
		// such as a load-more footer.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static String rowText(ListView list, int position, int id) {
		// Builds a fresh row view from the item adapter instead of reading an on-screen child, so
		// it works even when the list has not been laid out; position is an item index, not a list
		// position.
		return ((TextView) items(list).getView(position, null, list).findViewById(id)).getText().toString();
	}

	static Intent started(Activity activity, Class<?> type) {
		// getNextStartedActivity consumes the recorded intent, so successive calls see the starts
		// in order, and a second call for the same click finds nothing.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void type(ActivitySearch search, String text) {
		((EditText) search.findViewById(R.id.search_input)).setText(text);
	}

	private static void after500ms() {
		// Advances 600 ms, not exactly 500, so that work scheduled 500 ms ahead, such as the
		// history save and the input clear, has surely run.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
	}

	@Test
	public void typingListsLocalSpeakersFirstThenServerSuggestionsAndRowsOpenTheirScreens() {
		ActivitySearch search = openSearch();
		ListView history = (ListView) search.findViewById(R.id.search_history_items);
		ListView results = (ListView) search.findViewById(R.id.search_result_items);

		// Typing hides the history list and fills the result list with the matching local speakers
		// first and the server suggestions after them. More than two rows therefore means the
		// server reply has arrived.
		type(search, "sp");
		assertEquals(View.GONE, history.getVisibility());
		waitFor(() -> items(results).getCount() > 2);
		assertEquals("Speaker Five", rowText(results, 0, R.id.view_search_item_title));
		assertEquals("Speaker Six", rowText(results, 1, R.id.view_search_item_title));
		assertEquals("Hesper", rowText(results, 2, R.id.view_search_item_title));

		// a local speaker opens his videos with his id
		results.performItemClick(null, 1, 1);
		Intent video = started(search, ActivityVideo.class);
		assertEquals("Speaker Six", video.getStringExtra("speaker_name"));
		assertEquals("speaker6", video.getStringExtra("youku_name"));
		// Once the delayed clear has emptied the input, the empty input brings the history list
		// back into view.
		after500ms();
		assertEquals("", ((EditText) search.findViewById(R.id.search_input)).getText().toString());
		assertEquals(View.VISIBLE, history.getVisibility());

		// a server suggestion opens the result screen and enters the history
		type(search, "sp");
		waitFor(() -> items(results).getCount() > 2);
		// This list has no header, so list position 2 equals item index 2, the first server
		// suggestion.
		results.performItemClick(null, 2, 2);
		assertEquals("Hesper", started(search, ActivitySearchResult.class).getStringExtra("keyword"));
		// Unlike a submit, the keyword from a suggestion row is already stored without advancing
		// the looper; it is a single keyword with no separator because the history was empty.
		assertEquals("Hesper", App.getSettings().getSearchHistory());
	}

	@Test
	public void submitAndHistoryRowsMoveTheKeywordToTheFrontAndTheFooterClearsIt() {
		ActivitySearch search = openSearch();
		ListView history = (ListView) search.findViewById(R.id.search_history_items);

		// Submitting with an empty input only shows a toast and starts nothing.
		search.findViewById(R.id.search_submit).performClick();
		assertEquals(search.getString(R.string.common_empty_keyword), ShadowToast.getTextOfLatestToast());

		type(search, "Brisa");
		search.findViewById(R.id.search_submit).performClick();
		assertEquals("Brisa", started(search, ActivitySearchResult.class).getStringExtra("keyword"));
		assertNull(App.getSettings().getSearchHistory()); // saved 500 ms later
		after500ms();
		type(search, "Corvin");
		// The keyboard's enter key submits the input just as the button does.
		search.findViewById(R.id.search_input).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("Corvin", started(search, ActivitySearchResult.class).getStringExtra("keyword"));
		after500ms();
		// History is one string of keywords joined by ###, newest first, so the second search
		// lands in front.
		assertEquals("Corvin###Brisa", App.getSettings().getSearchHistory());

		type(search, "");
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals(2, items(history).getCount());
		// Clicking the older entry moves it to the front instead of adding a duplicate: the count
		// stays at two and the order flips.
		history.performItemClick(null, 1, 1);
		assertEquals("Brisa", started(search, ActivitySearchResult.class).getStringExtra("keyword"));
		after500ms();
		assertEquals("Brisa###Corvin", App.getSettings().getSearchHistory());
		assertEquals("Brisa", rowText(history, 0, R.id.history_title));

		// Offline, a history row shows the not-connected toast and a submit shows the
		// search-failed toast; neither starts a screen.
		goOffline();
		history.performItemClick(null, 0, 0);
		assertEquals(search.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
		type(search, "Delia");
		search.findViewById(R.id.search_submit).performClick();
		assertEquals(search.getString(R.string.search_network_failed), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		history.performItemClick(null, 2, 2); // the footer
		// Position 2 lies past the two items, on the footer. Clearing empties both the list and
		// the stored string, which becomes an empty string rather than null.
		assertEquals(0, items(history).getCount());
		assertEquals("", App.getSettings().getSearchHistory());
	}

	@Test
	public void aRefreshOfOneFullPageLeavesTheFooterLoadingTheNext() {
		// A page holds 20 results, so the first load fills exactly one page.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchResult.class).putExtra("keyword", "match");
		ActivitySearchResult result = Robolectric.buildActivity(ActivitySearchResult.class, intent).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) result.findViewById(R.id.search_result_list);
		waitFor(() -> items(list).getCount() == 20);
		list.startRefreshing();
		// Position 0 of the wrapped adapter is the pull header, and its spinner hides once the
		// refresh finishes.
		View spinner = list.getAdapter().getView(0, null, list).findViewById(R.id.spinner_view);
		waitFor(() -> spinner.getVisibility() == View.GONE);
		// The last position of the wrapped adapter is the footer. Clicking it must load the next
		// page and reach 40 items, which shows that a refresh returning a full page leaves paging
		// on.
		int footer = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, 0);
		waitFor(() -> items(list).getCount() == 40);
	}

	@Test
	public void resultsPageBySortAndTheTitleOpensTheSortPopupThatBackCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchResult.class).putExtra("keyword", "match");
		ActivitySearchResult result = Robolectric.buildActivity(ActivitySearchResult.class, intent).setup().get();
		ListView list = (ListView) result.findViewById(R.id.search_result_list);
		TextView title = (TextView) result.findViewById(R.id.search_title);
		// Before any sort is picked, the title shows the published sort.
		assertEquals(result.getString(R.string.sort_published), title.getText().toString());
		waitFor(() -> items(list).getCount() == 20);
		((PullToRefreshListView) list).startLoadingMore();
		waitFor(() -> items(list).getCount() == 40);

		// The pull header takes list position 0, so item 39 sits at list position 40, and the
		// detail screen must receive that item's video.
		list.performItemClick(null, 1 + 39, 0);
		VideoInfo last = (VideoInfo) started(result, ActivityDetail.class).getSerializableExtra(ActivityDetail.EXTRA_VIDEO);
		assertEquals(((VideoInfo) items(list).getItem(39)).getId(), last.getId());

		title.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView rows = (ListView) popup.getContentView().findViewById(R.id.mask_popup_list);
		String[] names = result.getResources().getStringArray(R.array.sort_names);
		assertEquals(names.length, rows.getAdapter().getCount());
		// Row 1 of the popup holds the second sort name. Picking it closes the popup, puts the
		// name in the title and reloads a single page of 20.
		View mostViewed = rows.getAdapter().getView(1, null, rows).findViewById(R.id.mask_popup_fact);
		assertEquals(names[1], ((TextView) mostViewed).getText().toString());
		mostViewed.performClick();
		idle();
		assertFalse(popup.isShowing());
		assertEquals(names[1], title.getText().toString());
		waitFor(() -> items(list).getCount() == 20);
		// Checks that view counts never rise down the page: each item's count is parsed as a long
		// and compared with the one before it.
		for (int i = 1; i < 20; i++) {
			assertTrue(Long.parseLong(((VideoInfo) items(list).getItem(i - 1)).getViewCount())
					>= Long.parseLong(((VideoInfo) items(list).getItem(i)).getViewCount()));
		}

		title.performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The first back press only dismisses the open popup; the second one finishes the
		// activity.
		result.onBackPressed();
		assertFalse(popup.isShowing());
		assertFalse(result.isFinishing());
		result.onBackPressed();
		assertTrue(result.isFinishing());
	}
}
