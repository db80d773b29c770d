/*
 * Drives the hero screens under Robolectric against the local server that TestSupport.server()
 * prepares before every test. The hub is reached by tapping ActivityMain's hero button, and each
 * later screen is built from the intent the previous one fired. Loads run in the background, so
 * tests poll with TestSupport.waitFor and check both the views and what App.getSettings() has
 * stored. Two tests call the static parsers parseDetail and parseEquips directly to fix which
 * inputs give a result and which give null.
 */
package com.lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.data.VideoInfo;
import com.lorririo.pulltorefreshview.PullToRefreshListView;
import com.lorririo.warvideostation.ActivityDetail;
import com.lorririo.warvideostation.ActivityHero;
import com.lorririo.warvideostation.ActivityHeroDetail;
import com.lorririo.warvideostation.ActivityHeroEquip;
import com.lorririo.warvideostation.ActivityHeroVideo;
import com.lorririo.warvideostation.ActivityMain;
import com.lorririo.warvideostation.EquipCategory;
import com.lorririo.warvideostation.HeroData;
import com.lorririo.warvideostation.JavaScriptObject;
import com.lorririo.warvideostation.R;

/** The hero screens: hub and grids from the header's hero button, detail, equipment builds, videos. */
@RunWith(RobolectricTestRunner.class)
public class HeroTest {

	/**
	 * A detail page for the hero Aldor: title, description and image come from the title tag, the
	 * description meta and the first img, and the hero meta must match the requested name.
	 */
	private static final String PAGE = "<html><head><title>Stone Warden</title><meta name=\"hero\" content=\"Aldor\">"
			+ "<meta name=\"description\" content=\"Guards the pass.\"></head><body><img src=\"http://h/a.png\"></body></html>";

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/**
	 * Polls first because the start can follow an asynchronous step; peek leaves the intent
	 * queued, so the get that follows returns and removes that same intent.
	 */
	private static Intent nextStarted(Activity activity) {
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Page 0 of the hub pager holds the all-heroes grid and page 1 the free-heroes grid; getView()
	 * is non-null only once that fragment's view exists.
	 */
	private static GridView grid(ActivityHero hub, int page) {
		ViewPager pager = (ViewPager) hub.findViewById(R.id.hero_pager);
		return (GridView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.gridview);
	}

	/**
	 * The hero button must start ActivityHero at once, since the intent is taken without waiting;
	 * Robolectric does not launch it, so the hub is built from that intent.
	 */
	private static ActivityHero openHub() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		main.findViewById(R.id.vg_tab_behero).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityHero.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ActivityHero.class, intent).setup().get();
	}

	@Test
	public void hubFetchesTheHeroesAndFillsBothGrids() {
		ActivityHero hub = openHub();
		GridView all = grid(hub, 0), free = grid(hub, 1);
		// The progress bar is looked up from the grid's parent, so it lives in the same fragment
		// layout as the grid.
		View spinner = ((View) all.getParent()).findViewById(R.id.progressBar);
		// Both grids fill from one fetch; the all grid must end larger than the free one, and the
		// free list must also have been stored in settings.
		TestSupport.waitFor(() -> all.getAdapter().getCount() > 0 && free.getAdapter().getCount() > 0);
		assertTrue(all.getAdapter().getCount() > free.getAdapter().getCount());
		assertFalse(App.getSettings().getFreeHero().isEmpty());
		assertEquals(View.GONE, spinner.getVisibility());
		View cell = all.getAdapter().getView(0, null, all);
		assertFalse(((TextView) cell.findViewById(R.id.text)).getText().toString().isEmpty());

		// the icon comes from the hard-coded icon host (through the proxy setting)
		hub.findViewById(R.id.hero_tab_all).performClick();
		// The icon counts as loaded once the first laid-out cell's ImageView no longer holds the
		// drawable created from image_loading; the child count check waits for the grid to lay out
		// a cell.
		TestSupport.waitFor(() -> all.getChildCount() > 0 && shadowOf(
				((ImageView) all.getChildAt(0).findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId()
				!= R.drawable.image_loading);
	}

	@Test
	public void aHeroOpensItsDetailAndThePageCanUseTheBridge() {
		ActivityHero hub = openHub();
		GridView all = grid(hub, 0);
		TestSupport.waitFor(() -> all.getAdapter().getCount() > 0);
		all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
		// The hero's name travels in the "enName" extra, which the detail screen and the bridge
		// below both use.
		Intent intent = nextStarted(hub);
		assertEquals(ActivityHeroDetail.class.getName(), intent.getComponent().getClassName());
		String name = intent.getStringExtra("enName");

		ActivityHeroDetail detail = Robolectric.buildActivity(ActivityHeroDetail.class, intent).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.hero_webview);
		// The page is handed to the WebView through loadDataWithBaseURL; it must name this hero in
		// a meta content and equal the detail stored for the name, so what is shown is what was
		// cached.
		TestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("content=\"" + name + "\""));
		assertEquals(shadowOf(web).getLastLoadDataWithBaseURL().data, App.getSettings().getFreeHeroDetail(name));

		// The bridge is registered under "app"; its methods are called here directly on the test
		// thread, not from page script.
		JavaScriptObject bridge = (JavaScriptObject) shadowOf(web).getJavascriptInterface("app");
		bridge.openHeroDetailActivity("Brisa");
		assertEquals("Brisa", shadowOf(detail).getNextStartedActivity().getStringExtra("enName"));
		// openWebViewActivity loads the address into this same WebView rather than starting an
		// activity.
		bridge.openWebViewActivity("http://localhost/x");
		assertEquals("http://localhost/x", shadowOf(web).getLastLoadedUrl());
		// close finishes the detail activity.
		bridge.close();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void parseDetailAcceptsOnlyAPageOfThatHero() {
		HeroData hero = ActivityHeroDetail.parseDetail(PAGE, "Aldor");
		assertEquals("Stone Warden", hero.title);
		assertEquals("Guards the pass.", hero.description);
		assertEquals("http://h/a.png", hero.image);
		// A page of another hero is rejected with null, as are a page without the hero meta and
		// null input, which gives null instead of throwing.
		assertNull(ActivityHeroDetail.parseDetail(PAGE, "Brisa"));
		assertNull(ActivityHeroDetail.parseDetail("<html><title>Stone Warden</title></html>", "Aldor"));
		assertNull(ActivityHeroDetail.parseDetail(null, "Aldor"));
	}

	@Test
	public void equipmentBuildsShowOnePageEach() {
		Intent intent = new Intent().putExtra("heroName", "Corvin");
		ActivityHeroEquip equip = Robolectric.buildActivity(ActivityHeroEquip.class, intent).setup().get();
		ViewPager pager = (ViewPager) equip.findViewById(R.id.equip_pager);
		// Three pages means the server's three builds for Corvin arrived and were stored; the
		// activity takes the hero from "heroName", not "enName".
		TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
		assertFalse(App.getSettings().getFreeHeroEquip("Corvin").isEmpty());
		// The expected values come from parsing the stored JSON again, so the views must show the
		// first stored build.
		EquipCategory build = ActivityHeroEquip.parseEquips(App.getSettings().getFreeHeroEquip("Corvin")).get(0);
		// Runs pending main-thread work so the first page's fragment has its views created and
		// filled.
		TestSupport.idle();
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
		View start = page.findViewById(R.id.start_item), tenet = page.findViewById(R.id.tenet_item);
		assertEquals(equip.getString(R.string.equip_start_attr), text(start, R.id.equip_title));
		assertEquals(build.startValue, text(start, R.id.equip_value));
		// The subtitle holds the first 11 characters of itemIds, so itemIds shorter than that
		// would throw here.
		assertEquals(build.itemIds.substring(0, 11), text(start, R.id.equip_subtitle));
		// The tenet title is the hero_attr string formatted with the build's tenetName.
		assertEquals(equip.getString(R.string.hero_attr, build.tenetName), text(tenet, R.id.equip_title));
		assertEquals(build.mainTitle, text(page.findViewById(R.id.main_item), R.id.main_title));
	}

	@Test
	public void aSecondVisitShowsTheStoredBuildsThenTheFreshOnes() throws Exception {
		Intent intent = new Intent().putExtra("heroName", "Corvin");
		Robolectric.buildActivity(ActivityHeroEquip.class, intent).setup();
		TestSupport.waitFor(() -> !App.getSettings().getFreeHeroEquip("Corvin").isEmpty());
		// one build stays stored, so that the fresh answer's three can be told from it
		String first = new org.json.JSONArray(App.getSettings().getFreeHeroEquip("Corvin")).get(0).toString();
		App.getSettings().setFreeHeroEquip("Corvin", "[" + first + "]");
		// The second visit starts from the one stored build and must switch to the three fetched
		// ones.
		ActivityHeroEquip equip = Robolectric.buildActivity(ActivityHeroEquip.class, intent).setup().get();
		ViewPager pager = (ViewPager) equip.findViewById(R.id.equip_pager);
		TestSupport.waitFor(() -> pager.getAdapter().getCount() == 3);
		// Advances the main-thread clock by 100 ms so delayed posts run and the refreshed first
		// page fills its views.
		shadowOf(equip.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
		assertFalse(text(page.findViewById(R.id.main_item), R.id.main_title).isEmpty());
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void parseEquipsReadsEveryFieldAndRejectsTheRest() throws Exception {
		// Builds one JSON object with a string for every public field of EquipCategory, each
		// valued as its name plus "-1", e.g. campDetail becomes "campDetail-1"; setCharAt then
		// swaps the trailing comma for the closing brace.
		StringBuilder json = new StringBuilder("[{");
		for (java.lang.reflect.Field field : EquipCategory.class.getFields()) {
			json.append('"').append(field.getName()).append("\":\"").append(field.getName()).append("-1\",");
		}
		json.setCharAt(json.length() - 1, '}');
		json.append(']');
		List<EquipCategory> builds = ActivityHeroEquip.parseEquips(json.toString());
		assertEquals(1, builds.size());
		assertEquals("campDetail-1", builds.get(0).campDetail);
		assertEquals("itemIds-1", builds.get(0).itemIds);

		// Renaming the lateDetail key makes the whole list null, so one missing field rejects
		// every build; this needs lateDetail to be a public field, or the replace changes nothing.
		assertNull(ActivityHeroEquip.parseEquips(json.toString().replace("\"lateDetail\"", "\"other\"")));
		// Text that is not JSON and null input both give null.
		assertNull(ActivityHeroEquip.parseEquips("<html>error</html>"));
		assertNull(ActivityHeroEquip.parseEquips(null));
	}

	@Test
	public void heroVideosPageOpenAndFollowTheFilter() {
		// The "tagName" extra names the hero whose videos are listed.
		Intent intent = new Intent().putExtra("tagName", "Aldor");
		ActivityHeroVideo videos = Robolectric.buildActivity(ActivityHeroVideo.class, intent).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) videos.findViewById(R.id.hero_video_list);
		// The pull-to-refresh list wraps its adapter with headers and footers; the wrapped adapter
		// gives only the video rows.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		TestSupport.waitFor(() -> rows.getCount() > 0);
		Object first = rows.getItem(0);

		// Headers come first, so the first video row sits at the header count.
		int position = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		Intent detail = shadowOf(videos).getNextStartedActivity();
		assertEquals(ActivityDetail.class.getName(), detail.getComponent().getClassName());
		// The clicked row's VideoInfo is passed as the EXTRA_VIDEO extra and must equal row 0.
		assertEquals(first, detail.getSerializableExtra(ActivityDetail.EXTRA_VIDEO));

		TextView filter = (TextView) videos.findViewById(R.id.hero_video_filter);
		// Opening the sort popup marks the filter selected until a choice is made.
		filter.performClick();
		assertTrue(filter.isSelected());
		ListView choices = (ListView) shadowOf(videos.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.mask_popup_list);
		// most discussed first
		choices.getAdapter().getView(2, null, choices).findViewById(R.id.mask_popup_fact).performClick();
		String[] names = videos.getResources().getStringArray(R.array.sort_names);
		// The label becomes the third entry of sort_names and the selection clears.
		assertEquals(names[2], filter.getText().toString());
		assertFalse(filter.isSelected());
		// Waits for a reload whose first row is another object; the id check then proves the
		// content changed, not just the instance.
		TestSupport.waitFor(() -> rows.getCount() > 0 && rows.getItem(0) != first);
		assertNotEquals(((VideoInfo) first).getId(), ((VideoInfo) rows.getItem(0)).getId());
	}
}
