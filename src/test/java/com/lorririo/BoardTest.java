/*
 * Robolectric tests of the feedback board and the user's suggestion screen against the test
 * server. The board pages its list, fills in a reply prefix, holds a post until the user logs in,
 * and shows toasts for empty or offline posts. The suggestion screen shows its empty view, submits
 * a suggestion, lists it on a fresh screen, and keeps the text when the post is refused.
 */
package com.lorririo;

import static com.lorririo.SearchTest.items;
import static com.lorririo.SearchTest.rowText;
import static com.lorririo.SearchTest.started;
import static com.lorririo.TestSupport.waitFor;
import static com.lorririo.UserTabTest.goOffline;
import static com.lorririo.UserTabTest.open;
import static com.lorririo.UserTabTest.userTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.data.AccessToken;
import com.lorririo.pulltorefreshview.PullToRefreshListView;
import com.lorririo.warvideostation.ActivityLogin;
import com.lorririo.warvideostation.ActivityMain;
import com.lorririo.warvideostation.ActivitySug;
import com.lorririo.warvideostation.ActivityTalking;
import com.lorririo.warvideostation.R;

/** The feedback board (header feedback button) and the user's own suggestions. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	@Before
	public void setUp() {
		// Makes the test server available before each test.
		TestSupport.server();
	}

	private static void logIn(String token) {
		// The expires_in of 86400 keeps the token valid for the whole test, so isTokenValid
		// accepts it.
		App.getInstance().saveAccessToken(new AccessToken("access_token=" + token + "&expires_in=86400"));
	}

	private static boolean toasted(int resId) {
		// Only the latest toast counts, so an earlier toast with the same text still matches until
		// another toast replaces it.
		return App.getInstance().getString(resId).equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBoardPagesRepliesAndPostsAfterLoggingIn() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		main.findViewById(R.id.vg_tab_feedback).performClick();
		ActivityController<ActivityTalking> board = Robolectric.buildActivity(ActivityTalking.class,
				started(main, ActivityTalking.class)).setup();
		ActivityTalking talking = board.get();
		PullToRefreshListView list = (PullToRefreshListView) talking.findViewById(R.id.talking_list);
		// The first page holds 20 items; loading more must add to that page rather than replace
		// it.
		waitFor(() -> items(list).getCount() == 20);
		list.startLoadingMore();
		waitFor(() -> items(list).getCount() > 20);

		EditText input = (EditText) talking.findViewById(R.id.talking_input);
		View send = talking.findViewById(R.id.talking_send);
		items(list).getView(0, null, list).findViewById(R.id.view_talk_item_reply).performClick();
		// The reply prefix is "//@", then the row's name, a colon and the row's text.
		String reply = "//@" + rowText(list, 0, R.id.view_talk_item_name) + ":" + rowText(list, 0, R.id.view_talk_item_text);
		assertEquals(reply, input.getText().toString());

		// logged out: login first, and the post goes on when the user comes back logged in
		send.performClick();
		// The click only launched ActivityLogin; the post waits for the resume that follows saving
		// the token.
		started(talking, ActivityLogin.class);
		logIn("standin-token-2");
		board.pause().resume();
		waitFor(() -> toasted(R.string.toast_post_ok));
		assertEquals("", input.getText().toString());
		list.startRefreshing();
		// After a refresh the newest post comes first and carries the name of the user who just
		// logged in.
		waitFor(() -> "Viewer Two".equals(rowText(list, 0, R.id.view_talk_item_name)));
		assertEquals(reply, rowText(list, 0, R.id.view_talk_item_text));

		send.performClick();
		// The successful post cleared the input, so this click has nothing to send and shows
		// req_tips.
		assertTrue(toasted(R.string.req_tips));
		goOffline();
		input.setText("hello");
		send.performClick();
		// With text present but no network, the post stops at network_error.
		assertTrue(toasted(R.string.network_error));

		// a reply opens the keyboard, scrolling the board hides it
		InputMethodManager keyboard = (InputMethodManager) talking.getSystemService(Context.INPUT_METHOD_SERVICE);
		items(list).getView(0, null, list).findViewById(R.id.view_talk_item_reply).performClick();
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		shadowOf(talking).setCurrentFocus(input); // Robolectric's activity keeps no focus of its own
		list.fling(2000);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void mySuggestionsShowTheEmptyViewThenTheSubmittedOne() {
		logIn("standin-token"); // Viewer One, who has posted nothing unless a test before did
		ActivityMain main = userTab().get();
		Intent intent = open(main, R.id.user_suggestion);
		ActivitySug sug = Robolectric.buildActivity(ActivitySug.class, intent).setup().get();
		TextView empty = (TextView) sug.findViewById(R.id.empty_view);
		PullToRefreshListView mine = (PullToRefreshListView) sug.findViewById(R.id.comment_list_view);
		// Either the empty view or at least one item shows that the first load has finished.
		waitFor(() -> empty.getVisibility() == View.VISIBLE || items(mine).getCount() > 0);
		int before = items(mine).getCount();
		// The empty view is shown exactly when the list is empty.
		assertEquals(before == 0, empty.getVisibility() == View.VISIBLE);

		EditText input = (EditText) sug.findViewById(R.id.comment_input);
		sug.findViewById(R.id.comment_submit).performClick();
		// An empty input shows comment_input before any request is made, so no wait is needed.
		assertTrue(toasted(R.string.comment_input));
		input.setText("Please add subtitles");
		sug.findViewById(R.id.comment_submit).performClick();
		waitFor(() -> toasted(R.string.toast_submit_success));
		assertEquals("", input.getText().toString());

		// A second screen built from the same intent loads the list again, with the new submission
		// first.
		ActivitySug again = Robolectric.buildActivity(ActivitySug.class, intent).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) again.findViewById(R.id.comment_list_view);
		waitFor(() -> items(list).getCount() == before + 1);
		assertEquals("Please add subtitles", rowText(list, 0, R.id.sug_title));
		assertEquals(View.GONE, again.findViewById(R.id.empty_view).getVisibility());

		// a refused post (the token is no longer known) keeps the text
		intent.putExtra("intent_token", "revoked");
		ActivitySug revoked = Robolectric.buildActivity(ActivitySug.class, intent).setup().get();
		EditText text = (EditText) revoked.findViewById(R.id.comment_input);
		text.setText("Dark mode");
		revoked.findViewById(R.id.comment_submit).performClick();
		waitFor(() -> toasted(R.string.toast_failed_network));
		assertEquals("Dark mode", text.getText().toString());
	}
}
