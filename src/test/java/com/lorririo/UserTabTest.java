/*
 * Covers the user tab of ActivityMain: sign-in through the login WebView, the profile shown from a
 * stored token, logout, the token lifetime rule and the network and token checks on each entry.
 * The package-level helpers userTab, open, confirm and goOffline are also used by UserScreensTest.
 * Each test starts from a freshly set up ActivityMain; the stored token and the profile info in
 * the app settings carry across the steps within a test.
 */
package com.lorririo;

import static com.lorririo.TestSupport.idle;
import static com.lorririo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.AccessToken;
import com.lorririo.warvideostation.ActivityLogin;
import com.lorririo.warvideostation.ActivityMain;
import com.lorririo.warvideostation.ActivitySug;
import com.lorririo.warvideostation.ActivityTieba;
import com.lorririo.warvideostation.R;

/** The user tab as ActivityMain shows it: login, profile, logout, the token rule and the entries. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

	@Before
	public void setUp() {
		TestSupport.server();
		// Clears earlier tests' dialogs, so confirm and the offer wall check see only dialogs from
		// this test.
		ShadowAlertDialog.reset();
	}

	/** ActivityMain with its user tab chosen. */
	static ActivityController<ActivityMain> userTab() {
		ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
		// Clicking button_favorites selects the user tab.
		main.get().findViewById(R.id.button_favorites).performClick();
		return main;
	}

	/** Clicks the view and returns the intent of the screen it started, or null. */
	static Intent open(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only the screen
		// started by this click; null when the click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	static void confirm() {
		// Presses the positive button of the newest dialog, then idles so work posted by that
		// click has run before the test checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app's connectivity checks see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void loginSavesTheTokenFromTheRedirectAndTheTabShowsTheProfile() {
		ActivityController<ActivityMain> main = userTab();
		Intent intent = open(main.get(), R.id.user_weibo_login_btn);
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
		WebView web = (WebView) login.findViewById(R.id.webView1);
		// The login screen opens the sign-in URL as soon as it is set up.
		assertEquals(RemoteConfig.getLoginUrl(), shadowOf(web).getLastLoadedUrl());

		// a load error on the sign-in server reloads the sign-in page
		web.loadUrl("about:blank");
		// Reports a load error for the sign-in URL while another page is shown; the error handler
		// must load the sign-in URL again.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", RemoteConfig.getLoginUrl());
		idle();
		assertEquals(RemoteConfig.getLoginUrl(), shadowOf(web).getLastLoadedUrl());
		// back walks the page history first
		shadowOf(web).setCanGoBack(true);
		// While the WebView can go back, back calls goBack once and leaves the screen open.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(login.isFinishing());

		// the sign-in service redirects; the WebView would start that page
		String redirect = HttpClient.resolveRedirect(RemoteConfig.getLoginUrl());
		shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);
		assertTrue(login.isFinishing());
		// The screen finishes once that address is seen, and the token saved from it must be
		// valid.
		assertTrue(App.getInstance().isTokenValid(App.getInstance().loadAdConfig()));

		// Resuming the main screen makes the tab fetch the profile from the server; waitFor idles
		// until the logged-in area shows.
		main.pause().resume();
		waitFor(() -> shown(main.get(), R.id.user_logged_in_area));
		assertFalse(shown(main.get(), R.id.user_logged_out_area));
		assertEquals("Viewer One", text(main.get(), R.id.user_nickname));
		assertEquals("Watches replays on weekends.", text(main.get(), R.id.user_signature));
		// The profile is also kept in the settings, which lets a later tab show it without asking
		// the server.
		assertTrue(App.getSettings().getLoginUserInfo().contains("Viewer One"));
	}

	@Test
	public void aStoredTokenShowsTheProfileOpensFeedbackAndLogoutClearsIt() {
		// The token is saved as if it were a fresh sign-in response with a long lifetime.
		App.getInstance().saveAccessToken(new AccessToken("access_token=standin-token-2&expires_in=86400"));
		ActivityMain main = userTab().get();
		waitFor(() -> shown(main, R.id.user_logged_in_area));
		assertEquals("Viewer Two", text(main, R.id.user_nickname));
		// This profile has no signature, so the tab shows the default text.
		assertEquals(main.getString(R.string.default_signature), text(main, R.id.user_signature));
		// A second tab shows the logged-in area at once, without waitFor, from the profile stored
		// by the first.
		assertTrue(shown(userTab().get(), R.id.user_logged_in_area)); // the stored profile, at once

		Intent sug = open(main, R.id.user_suggestion);
		assertEquals(ActivitySug.class.getName(), sug.getComponent().getClassName());
		// The feedback screen receives the stored token as an extra.
		assertEquals("standin-token-2", sug.getStringExtra("intent_token"));

		main.findViewById(R.id.user_logout).performClick();
		// Confirming logout hides the profile and the logout button and empties both the stored
		// token and the stored profile.
		confirm();
		assertTrue(shown(main, R.id.user_logged_out_area));
		assertFalse(shown(main, R.id.user_logged_in_area));
		assertFalse(shown(main, R.id.user_logout));
		assertEquals("", App.getSettings().getLoginToken());
		assertEquals("", App.getSettings().getLoginUserInfo());
	}

	@Test
	public void aTokenIsValidUntilItsLifetimeEndsAndAnExpiredOneAsksForLoginAgain() {
		long now = System.currentTimeMillis();
		// AccessToken here takes a token, a lifetime in seconds and an issue time in milliseconds:
		// 3590 s after issue is inside 3600 s, 3610 s is past it.
		assertTrue(App.getInstance().isTokenValid(new AccessToken("t", "3600", now - 3590000)));
		assertFalse(App.getInstance().isTokenValid(new AccessToken("t", "3600", now - 3610000)));
		// An empty token is invalid even when just issued.
		assertFalse(App.getInstance().isTokenValid(new AccessToken("", "3600", now)));

		String loginError = userTab().get().getString(R.string.login_error_info);
		// With no stored token the tab shows no login error.
		assertNotEquals(loginError, ShadowToast.getTextOfLatestToast()); // never logged in: silent

		// Stores a token 10 s past its lifetime; the tab then shows the logged-out state and asks
		// the user to sign in again with the login_error_info toast.
		App.getInstance().saveAccessToken(new AccessToken("standin-token", "3600", now - 3610000));
		ActivityMain main = userTab().get();
		assertTrue(shown(main, R.id.user_logged_out_area));
		assertFalse(shown(main, R.id.user_logout));
		assertEquals(loginError, ShadowToast.getTextOfLatestToast());

		// The server refuses the profile for this token, so the tab shows login_failed and stays
		// logged out.
		App.getInstance().saveAccessToken(new AccessToken("access_token=refused&expires_in=86400"));
		ActivityMain refused = userTab().get(); // the server refuses the profile
		String failed = refused.getString(R.string.login_failed);
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown(refused, R.id.user_logged_out_area));
	}

	@Test
	public void entriesCheckTheNetworkAndTheToken() {
		ActivityMain main = userTab().get();
		// This entry is hidden in this build.
		assertFalse(shown(main, R.id.user_subscribe)); // debug builds only

		// Without a stored token, favorites starts nothing and shows user_favorite_error.
		assertNull(open(main, R.id.user_favorite));
		assertEquals(main.getString(R.string.user_favorite_error), ShadowToast.getTextOfLatestToast());

		// The update check's toast only appears once the looper has been idled.
		open(main, R.id.user_update);
		idle();
		assertEquals(main.getString(R.string.tips_update), ShadowToast.getTextOfLatestToast());

		assertEquals("market://details?id=com.lorririo.warvideostation",
				open(main, R.id.user_rate).getDataString());
		// With activity checks on and nothing resolving the rating intent, the rating entry shows
		// score_app_error instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		open(main, R.id.user_rate);
		assertEquals(main.getString(R.string.score_app_error), ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		// The offer wall entry shows a dialog rather than starting a screen.
		open(main, R.id.user_show_offer_wall);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		Intent tieba = open(main, R.id.user_tieba);
		ActivityTieba forum = Robolectric.buildActivity(ActivityTieba.class, tieba).setup().get();
		// The forum screen loads its forum page in its WebView.
		assertTrue(shadowOf((WebView) forum.findViewById(R.id.webview)).getLastLoadedUrl()
				.startsWith("http://tieba.baidu.com/f?"));

		goOffline();
		// With no network, neither the forum nor the login entry starts a screen; the forum entry
		// also shows network_runtime_error.
		assertNull(open(main, R.id.user_tieba));
		assertEquals(main.getString(R.string.network_runtime_error), ShadowToast.getTextOfLatestToast());
		assertNull(open(main, R.id.user_weibo_login_btn));
	}
}
