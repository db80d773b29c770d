/*
 * Checks the main screen's own behaviour under Robolectric: tab switching and header state, header
 * buttons that start other screens, leaving by pressing back twice, the rating prompt by start
 * count, and the check-in log line. Every test builds a fresh ActivityMain through start, which
 * first clears the record of alert dialogs so that a start without a prompt reads as null. The
 * start count and the rated flag live in App.getSettings(), so they carry over between the several
 * starts within one test.
 */
package com.lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.warvideostation.ActivityHero;
import com.lorririo.warvideostation.ActivityMain;
import com.lorririo.warvideostation.ActivityNews;
import com.lorririo.warvideostation.ActivitySearch;
import com.lorririo.warvideostation.ActivityTalking;
import com.lorririo.warvideostation.R;

/** The main screen's own rules: tabs, header buttons, leaving by back, the rating prompt, the check-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/**
	 * ShadowAlertDialog.reset() forgets earlier alert dialogs, so getLatestAlertDialog()
	 * afterwards reports only a prompt shown by this start, or null.
	 */
	private static ActivityMain start() {
		ShadowAlertDialog.reset();
		return Robolectric.buildActivity(ActivityMain.class).setup().get();
	}

	@Test
	public void tabsSwitchAndTheChosenOneIsSelected() {
		ActivityMain main = start();
		View video = main.findViewById(R.id.button_video);
		View settings = main.findViewById(R.id.button_settings);
		TextView title = (TextView) main.findViewById(R.id.header_title);
		// The selected tab is also made unclickable, and a tab turns clickable again once another
		// tab takes the selection.
		assertTrue(video.isSelected());
		assertFalse(video.isClickable());

		settings.performClick();
		assertTrue(settings.isSelected());
		assertFalse(settings.isClickable());
		assertFalse(video.isSelected());
		assertTrue(video.isClickable());
		assertEquals(main.getString(R.string.cn_settings), title.getText().toString());
		// the download tab's header menu opens its select dialog
		main.findViewById(R.id.button_menu).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// The favorites tab hides the whole header and shows its name as the empty-list text.
		main.findViewById(R.id.button_favorites).performClick();
		assertFalse(main.findViewById(R.id.linear_header_view).isShown());
		assertEquals(main.getString(R.string.cn_favorites),
				((TextView) main.findViewById(R.id.list_empty)).getText().toString());

		// The news tab hides the header menu button and uses the app name as its title. It shares
		// list_empty with favorites, which now holds cn_news.
		main.findViewById(R.id.button_news).performClick();
		assertTrue(main.findViewById(R.id.button_news).isSelected());
		assertFalse(main.findViewById(R.id.button_menu).isShown());
		assertEquals(main.getString(R.string.appname), title.getText().toString());
		assertEquals(main.getString(R.string.cn_news),
				((TextView) main.findViewById(R.id.list_empty)).getText().toString());
	}

	@Test
	public void headerButtonsOpenTheirScreens() {
		ActivityMain main = start();
		// ids and screens are parallel arrays: the button at index i must be shown and must start
		// the screen at index i.
		int[] ids = { R.id.button_search, R.id.vg_tab_feedback, R.id.vg_tab_behero, R.id.vg_tab_myshow };
		Class<?>[] screens = { ActivitySearch.class, ActivityTalking.class, ActivityHero.class, ActivityNews.class };
		for (int i = 0; i < ids.length; i++) {
			assertTrue(main.findViewById(ids[i]).isShown());
			main.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// button_back finishes the main screen straight away, with no second press.
		main.findViewById(R.id.button_back).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
		ActivityMain main = start();
		// The first press only toasts exit_prompt. Once more than two seconds have passed, the
		// next press counts as a first press again, and only a second press within the window
		// leaves.
		main.onBackPressed();
		assertEquals(main.getString(R.string.exit_prompt), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// This is a real sleep, so the two-second window is measured on the wall clock in this
		// test.
		Thread.sleep(2100);
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void ratingPromptOnTheSixthTwentyFirstAndFortyFirstStartUntilRated() {
		// A market page intent is registered as resolvable, so the prompt's rate choice has an app
		// to open.
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lorririo.warvideostation"));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "market";
		info.activityInfo.name = "market.Details";
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addResolveInfoForIntent(market, info);

		// Each start adds one to the count before checking it. From 4 this start makes 5, which
		// gives no prompt; the next start makes 6, which prompts.
		App.getSettings().setHaopingTimes(4);
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		start(); // the 6th start: "no thanks" leaves it unrated
		// BUTTON_POSITIVE is the no-thanks choice and leaves isHaopingTips false. BUTTON_NEGATIVE
		// below is the rate choice.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertFalse(App.getSettings().isHaopingTips());

		App.getSettings().setHaopingTimes(20);
		start(); // the 21st start: the market app is gone by the time "rate" is tapped
		// The market entry is removed after the prompt is shown. checkActivities(true) makes
		// starting an intent that nothing resolves throw, so the rate tap has to end in the
		// msg_no_market toast, and the flag stays false.
		pm.removeResolveInfosForIntent(market, "market");
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_no_market), ShadowToast.getTextOfLatestToast());
		assertFalse(App.getSettings().isHaopingTips());

		// With the market entry back, rate on the 41st start opens exactly the market page and
		// sets isHaopingTips.
		pm.addResolveInfoForIntent(market, info);
		App.getSettings().setHaopingTimes(40);
		ActivityMain main = start(); // the 41st start: "rate" opens the market page
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		assertEquals(market.getData(), shadowOf(main).getNextStartedActivity().getData());
		assertTrue(App.getSettings().isHaopingTips());

		// With the flag set, the count reaching 6 again shows no prompt.
		App.getSettings().setHaopingTimes(5);
		start(); // rated: no prompt any more
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void checkInAsksTheServerAndReportsTheResult() {
		// Earlier log lines are cleared, so only this start's check-in can match.
		ShadowLog.clear();
		// the server answers errno 0 only to a device that names itself
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		start();
		// waitFor polls the lorririo tag until the line "check-in: SUCCESS" appears.
		TestSupport.waitFor(() -> ShadowLog.getLogsForTag("lorririo").stream()
				.anyMatch(l -> l.msg.equals("check-in: SUCCESS")));
	}
}
