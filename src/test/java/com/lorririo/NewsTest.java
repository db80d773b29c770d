/*
 * Exercises the news hub that the main screen's vg_tab_myshow button opens. It covers the
 * five-page pager and its tab buttons, the paged news list and its footer states, the news detail
 * and comment web pages, and the album grid with picture saving. openHub builds the main screen,
 * takes the intent it starts and builds ActivityNews from that intent. It returns the controller,
 * so a test can pause and resume the hub. Lists are reached through the fragments the pager
 * adapter holds, and their rows through the adapter under any header wrapper. Waits poll with
 * TestSupport.waitFor, because pages arrive some time after the calls that ask for them.
 */
package com.lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorririo.config.RemoteConfig;
import com.lorririo.config.StoragePaths;
import com.lorririo.data.CategoryList;
import com.lorririo.pulltorefreshview.PullToRefreshGridView;
import com.lorririo.pulltorefreshview.PullToRefreshListView;
import com.lorririo.warvideostation.ActivityAlbums;
import com.lorririo.warvideostation.ActivityMain;
import com.lorririo.warvideostation.ActivityNews;
import com.lorririo.warvideostation.ActivityNewsComment;
import com.lorririo.warvideostation.ActivityNewsDetail;
import com.lorririo.warvideostation.NewsAlbumFragment;
import com.lorririo.warvideostation.NewsListFragment;
import com.lorririo.warvideostation.R;

/** The news hub as the header's news button opens it: tabs, news lists, news detail, albums. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/**
	 * Also asserts that the main screen really started ActivityNews, so a wrong target fails here
	 * rather than in a later lookup.
	 */
	private static ActivityController<ActivityNews> openHub() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		main.findViewById(R.id.vg_tab_myshow).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityNews.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ActivityNews.class, intent).setup();
	}

	/**
	 * Reads the view of the fragment that the adapter's getItem returns for index. Tests press the
	 * matching button first when the page is not the first.
	 */
	private static View page(ActivityNews news, int index) {
		ViewPager pager = (ViewPager) news.findViewById(R.id.pager1);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
	}

	/**
	 * Unwraps a HeaderViewListAdapter, so counts and positions leave out header and footer rows.
	 * Any other adapter is returned as it is.
	 */
	private static ListAdapter rows(AbsListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/**
	 * The footer is the last position of the outer adapter, the one that still counts header and
	 * footer rows.
	 */
	private static View footer(PullToRefreshListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Taps the footer row, the position after the last item. */
	private static void tapFooter(PullToRefreshListView list) {
		// The click goes through the list's own item-click path, at the footer's outer position,
		// with the footer view and its id.
		int position = list.getAdapter().getCount() - 1;
		list.performItemClick(footer(list), position, list.getAdapter().getItemId(position));
	}

	/**
	 * The footer's state is read from which of its children is VISIBLE: empty_main, loading_finish
	 * or loading_retry.
	 */
	private static boolean shows(View footer, int id) {
		return footer.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * peekNextStartedActivity leaves the recorded start in place while polling, so
	 * getNextStartedActivity can still take it afterwards.
	 */
	private static Intent nextStarted(Activity activity) {
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void hubHasFiveTabsByButtonAndSwipe() {
		ActivityNews news = openHub().get();
		ViewPager pager = (ViewPager) news.findViewById(R.id.pager1);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		// There are five pages; page 1 is a NewsListFragment and page 2 a NewsAlbumFragment.
		assertEquals(5, pages.getCount());
		assertTrue(pages.getItem(1) instanceof NewsListFragment);
		assertTrue(pages.getItem(2) instanceof NewsAlbumFragment);
		// Buttons are numbered from 1 and pages from 0. Tapping button_3 shows page 2, and setting
		// page 4 in code selects button_5, so swipes and taps keep the buttons in step.
		View first = news.findViewById(R.id.button_1), third = news.findViewById(R.id.button_3);
		assertTrue(first.isSelected());
		assertFalse(first.isClickable());

		third.performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(third.isSelected());
		assertFalse(third.isClickable());
		assertFalse(first.isSelected());
		assertTrue(first.isClickable());

		pager.setCurrentItem(4);
		assertTrue(news.findViewById(R.id.button_5).isSelected());
		assertFalse(third.isSelected());
	}

	@Test
	public void newsListPagesToTheEndAndRefreshes() {
		ActivityNews news = openHub().get();
		PullToRefreshListView list = (PullToRefreshListView) page(news, 0).findViewById(R.id.list_view);
		ListAdapter rows = rows(list);
		// The first page has arrived once the unwrapped adapter has rows. Its count is kept to
		// compare with after paging and after refresh.
		TestSupport.waitFor(() -> rows.getCount() > 0);
		int first = rows.getCount();
		View row = rows.getView(0, null, list);
		assertFalse(((TextView) row.findViewById(R.id.news_title)).getText().toString().isEmpty());
		assertFalse(((TextView) row.findViewById(R.id.news_subtitle)).getText().toString().isEmpty());
		// The read count must end with read_count formatted with 0 and with every 0 removed, which
		// leaves the fixed text around the number, so any count passes.
		assertTrue(((TextView) row.findViewById(R.id.news_read_count)).getText().toString()
				.endsWith(news.getString(R.string.read_count, 0).replace("0", "")));
		// Before more pages are asked for, the footer shows empty_main.
		assertTrue(shows(footer(list), R.id.empty_main));

		// One footer tap loads until loading_finish shows, and the list must have grown past the
		// first page.
		tapFooter(list);
		TestSupport.waitFor(() -> shows(footer(list), R.id.loading_finish));
		assertTrue(rows.getCount() > first);
		// the finished footer loads nothing more
		int all = rows.getCount();
		tapFooter(list);
		assertTrue(shows(footer(list), R.id.loading_finish));

		// A refresh drops the extra pages: the wait ends on any change in count, and the count
		// must then be the first page's size again.
		list.startRefreshing();
		TestSupport.waitFor(() -> rows.getCount() != all);
		assertEquals(first, rows.getCount());
	}

	@Test
	public void aFailedPageToastsAndTheSamePageIsAskedAgain() {
		ActivityNews news = openHub().get();
		PullToRefreshListView list = (PullToRefreshListView) page(news, 0).findViewById(R.id.list_view);
		ListAdapter rows = rows(list);
		TestSupport.waitFor(() -> rows.getCount() > 0);
		int first = rows.getCount();
		String server = System.getProperty(RemoteConfig.SERVER_PROPERTY);
		// Nothing listens on port 1 of localhost, so the next page request fails. The property is
		// put back in finally, before the retry.
		System.setProperty(RemoteConfig.SERVER_PROPERTY, "http://localhost:1");
		try {
			tapFooter(list);
			TestSupport.waitFor(() -> shows(footer(list), R.id.loading_retry));
		} finally {
			System.setProperty(RemoteConfig.SERVER_PROPERTY, server);
		}
		// The failure toasts msg_network_failure. The footer's retry state makes the next tap ask
		// for that same page, which grows the list past the first page.
		assertEquals(news.getString(R.string.msg_network_failure), ShadowToast.getTextOfLatestToast());
		tapFooter(list);
		TestSupport.waitFor(() -> rows.getCount() > first);
	}

	@Test
	public void aResultWhilePausedIsShownOnResume() throws Exception {
		ActivityController<ActivityNews> hub = openHub();
		PullToRefreshListView list = (PullToRefreshListView) page(hub.get(), 0).findViewById(R.id.list_view);
		ListAdapter rows = rows(list);
		TestSupport.waitFor(() -> rows.getCount() > 0);
		tapFooter(list);
		TestSupport.waitFor(() -> shows(footer(list), R.id.loading_finish));
		int all = rows.getCount();
		// With the hub paused, a refresh's result must not reach the adapter. After 1.5 s of real
		// time and an idle main looper, the count still equals the full paged count.
		hub.pause();
		list.startRefreshing();
		Thread.sleep(1500);
		TestSupport.idle();
		assertEquals(all, rows.getCount());
		// On resume the held result is applied, and the count falls back below the full count.
		hub.resume();
		TestSupport.waitFor(() -> rows.getCount() < all);
	}

	@Test
	public void aNewsRowOpensItsContentAndItsComments() {
		ActivityNews news = openHub().get();
		PullToRefreshListView list = (PullToRefreshListView) page(news, 0).findViewById(R.id.list_view);
		TestSupport.waitFor(() -> rows(list).getCount() > 0);
		// getHeaderViewsCount is the outer position of the first news row.
		int position = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		Intent intent = nextStarted(news);
		assertEquals(ActivityNewsDetail.class.getName(), intent.getComponent().getClassName());
		ActivityNewsDetail detail = Robolectric.buildActivity(ActivityNewsDetail.class, intent).setup().get();
		WebView content = (WebView) detail.findViewById(R.id.news_detail_webview);
		// The detail hands its HTML to loadDataWithBaseURL, and the wait ends once any such load
		// is recorded.
		TestSupport.waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<html>"));
		// Robolectric loads no page: the page's end is told to the screen's client
		shadowOf(content).getWebViewClient().onPageFinished(content, "about:blank");
		// Once the page has finished, both the web view and the comment button are VISIBLE.
		assertEquals(View.VISIBLE, content.getVisibility());
		View comment = detail.findViewById(R.id.button_comment);
		assertEquals(View.VISIBLE, comment.getVisibility());

		comment.performClick();
		Intent commentIntent = shadowOf(detail).getNextStartedActivity();
		// The comment screen gets the news comment URL format filled with the detail intent's
		// comment extra. It is passed on under the same extra name and loaded unchanged.
		String url = String.format(RemoteConfig.getNewsCommentUrlFormat(), intent.getStringExtra("comment"));
		assertEquals(url, commentIntent.getStringExtra("comment"));
		ActivityNewsComment comments = Robolectric.buildActivity(ActivityNewsComment.class, commentIntent).setup().get();
		WebView page = (WebView) comments.findViewById(R.id.webView1);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		// a link followed from the index page: back walks back to it, then back leaves
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url.replace("phone/index", "phone/reply"));
		// Robolectric's web view keeps no history, so canGoBack is set by hand. A back key must
		// then call goBack once instead of leaving the screen.
		shadowOf(page).setCanGoBack(true);
		comments.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(page).getGoBackInvocations());
	}

	@Test
	public void aNewsItemThatCannotBeLoadedShowsTheErrorPage() {
		// With id none the item cannot be loaded, so the screen loads the bundled error.html from
		// the app's assets. After that page finishes, the comment button stays GONE.
		Intent intent = new Intent().putExtra("id", "none").putExtra("comment", "c-none");
		ActivityNewsDetail detail = Robolectric.buildActivity(ActivityNewsDetail.class, intent).setup().get();
		WebView content = (WebView) detail.findViewById(R.id.news_detail_webview);
		TestSupport.waitFor(() -> shadowOf(content).getLastLoadedUrl() != null);
		assertEquals("file:///android_asset/template/error.html", shadowOf(content).getLastLoadedUrl());
		shadowOf(content).getWebViewClient().onPageFinished(content, shadowOf(content).getLastLoadedUrl());
		assertEquals(View.GONE, detail.findViewById(R.id.button_comment).getVisibility());
	}

	/** Answers one request with the start of a chunked body, then hangs up. */
	static String cutOffServer() throws IOException {
		// Port 0 binds a free port. One connection is served on a new thread, and
		// try-with-resources closes both the client socket and the server socket after it.
		ServerSocket server = new ServerSocket(0);
		new Thread(() -> {
			try (ServerSocket s = server; Socket client = s.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
				// Reads request lines until the blank line that ends the headers, so the reply is
				// only sent after the whole request has arrived.
				while (!request.readLine().isEmpty()) {
				}
				// The chunked reply announces a first chunk of 0x400 bytes and writes those 1024
				// zero bytes. The connection then closes without the chunk's trailing CRLF or a
				// zero-length last chunk, so the reader sees the body end early.
				client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\n"
						+ "Transfer-Encoding: chunked\r\n\r\n400\r\n").getBytes());
				client.getOutputStream().write(new byte[1024]);
				client.getOutputStream().flush();
			} catch (IOException e) {
				// the waiting test then fails
			}
		}).start();
		return "http://localhost:" + server.getLocalPort() + "/cut";
	}

	@Test
	public void anAlbumOpensFromTheGridAndItsPictureIsSaved() throws IOException {
		ActivityNews news = openHub().get();
		// button_4 shows page 3, the album grid.
		news.findViewById(R.id.button_4).performClick();
		PullToRefreshGridView refresh = (PullToRefreshGridView) page(news, 3).findViewById(R.id.pull_to_refresh_grid);
		GridView grid = refresh.getGridView();
		TestSupport.waitFor(() -> grid.getAdapter().getCount() > 0);
		assertEquals(2, grid.getNumColumns());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertFalse(((TextView) cell.findViewById(R.id.gallery_title)).getText().toString().isEmpty());
		// The subtitle must end with gallery_subtitle formatted with an empty string, which is the
		// fixed text that follows the value.
		assertTrue(((TextView) cell.findViewById(R.id.gallery_subtitle)).getText().toString()
				.endsWith(news.getString(R.string.gallery_subtitle, "")));

		// Tapping cell 0 starts ActivityAlbums, which opens at picture 1 of its count.
		grid.performItemClick(cell, 0, 0);
		Intent intent = nextStarted(news);
		assertEquals(ActivityAlbums.class.getName(), intent.getComponent().getClassName());
		ActivityAlbums albums = Robolectric.buildActivity(ActivityAlbums.class, intent).setup().get();
		String count = ((TextView) albums.findViewById(R.id.index_text)).getText().toString();
		assertTrue(count, count.startsWith("1/"));
		assertFalse(((TextView) albums.findViewById(R.id.active_name)).getText().toString().isEmpty());

		// saved is the message with an empty path. The path is the toast's text after that prefix,
		// and formatting the message again with it must rebuild the same toast.
		String saved = albums.getString(R.string.msg_image_saved_as, "");
		albums.findViewById(R.id.download_button).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().toString().startsWith(saved));
		String toast = ShadowToast.getTextOfLatestToast().toString();
		String path = toast.substring(saved.length());
		assertEquals(albums.getString(R.string.msg_image_saved_as, path), toast);
		// The saved file lies under StoragePaths.albumsPath and is not empty.
		assertTrue(path.startsWith(StoragePaths.albumsPath));
		assertTrue(new File(path).length() > 0);

		// a picture cut off midway leaves no file behind, so a later save downloads it again
		CategoryList list = ReflectionHelpers.getField(albums, "albums");
		// The activity's albums field is read by reflection, and its first cover is pointed at
		// cutOffServer, so the next save gets a cut-off body. The failed save must toast
		// msg_image_save_failed and must leave no cut.jpg behind.
		list.getCategories().get(0).cover = cutOffServer();
		albums.findViewById(R.id.download_button).performClick();
		TestSupport.waitFor(() -> albums.getString(R.string.msg_image_save_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(StoragePaths.albumsPath + "cut.jpg").exists());

		// offline: only the toast, no download task (and so no loading dialog)
		Dialog last = ShadowDialog.getLatestDialog();
		shadowOf((ConnectivityManager) albums.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		albums.findViewById(R.id.download_button).performClick();
		assertEquals(albums.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
		// assertSame with the dialog from before the tap shows that the offline tap opened no new
		// dialog.
		assertSame(last, ShadowDialog.getLatestDialog());
	}

	@Test
	public void anAlbumTapWithoutNetworkOnlyToasts() {
		ActivityNews news = openHub().get();
		// button_3 shows page 2. Once its grid has cells, the active network is cleared.
		news.findViewById(R.id.button_3).performClick();
		GridView grid = ((PullToRefreshGridView) page(news, 2).findViewById(R.id.pull_to_refresh_grid)).getGridView();
		TestSupport.waitFor(() -> grid.getAdapter().getCount() > 0);
		ConnectivityManager connectivity = (ConnectivityManager) news.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network a cell tap only toasts network_error and starts no activity.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(news.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(news).getNextStartedActivity());
	}
}
