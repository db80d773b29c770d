/*
 * Robolectric tests of two core rules. An access token counts as valid only within its lifetime,
 * and getTokenState gives 0 when there is no token and -1 when it has expired. Stored download
 * entries reload as paused, with their segment URLs pointing at local files.
 */
package com.lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorririo.application.App;
import com.lorririo.common.CacheStorage;
import com.lorririo.data.AccessToken;
import com.lorririo.data.CacheEntry;
import com.lorririo.data.CacheManager;
import com.lorririo.data.StreamList;
import com.lorririo.data.StreamSegment;

/** Rules of the core the jobs rest on: login token validity and the stored downloads. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	/**
	 * A download entry with one 1000-byte segment at a remote URL, so that reloading can show the
	 * URL swapped for a local path while the size is kept.
	 */
	static CacheEntry entry(String id, int state) {
		CacheEntry entry = new CacheEntry();
		entry.setMediaId(id);
		entry.setState(state);
		entry.setTitle("title " + id);
		entry.setPublished("2026-01-01 10:00:00");
		StreamList list = new StreamList();
		StreamSegment segment = new StreamSegment();
		segment.setUrl("http://remote/" + id);
		segment.setSize(1000);
		list.getStreams().add(segment);
		entry.setSegments(list);
		return entry;
	}

	static void clearEntries() {
		// Copies the entries first so that removing them does not disturb the loop.
		for (CacheEntry e : new ArrayList<CacheEntry>(CacheManager.getInstance().getEntries())) {
			CacheStorage.deleteCache(e.getMediaId());
			CacheManager.getInstance().removeEntry(e);
		}
	}

	@Test
	public void tokenIsValidUntilItsLifetimeEnds() {
		App app = App.getInstance();
		assertEquals(0, app.getTokenState(app.loadAdConfig()));

		app.saveAccessToken(new AccessToken("access_token=abc&expires_in=3600"));
		assertTrue(app.isTokenValid(app.loadAdConfig()));

		// A lifetime of 10 with an issue time 11000 ms in the past, so the token has already
		// expired.
		app.saveAccessToken(new AccessToken("abc", "10", System.currentTimeMillis() - 11000));
		assertFalse(app.isTokenValid(app.loadAdConfig()));
		assertEquals(-1, app.getTokenState(app.loadAdConfig()));

		app.clearAdConfig();
		assertEquals(0, app.getTokenState(app.loadAdConfig()));
	}

	@Test
	public void storedEntriesComeBackPausedWithLocalSegments() {
		clearEntries();
		CacheManager.getInstance().replaceEntry(entry("v2", 1));
		// v2 goes through the manager and v3 goes straight to storage; loadAll must return both.
		CacheStorage.saveEntry(entry("v3", 3));

		CacheEntry running = null, done = null;
		for (CacheEntry e : CacheStorage.loadAll()) {
			if (e.getMediaId().equals("v2"))
				running = e;
			else if (e.getMediaId().equals("v3"))
				done = e;
		}
		assertEquals(3, done.getState());
		// State 1 reloads as 0, while state 3 is kept.
		assertEquals(0, running.getState());
		assertEquals(CacheStorage.getSegmentPath("v2", 0), running.getSegments().getStreams().get(0).getUrl());
		assertEquals(1000, running.getSegments().getStreams().get(0).getSize());
	}
}
