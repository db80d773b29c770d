package com.lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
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

/** Rules of the core the jobs rest on: login token validity and the download registry. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	static CacheEntry entry(String id, int state) {
		CacheEntry entry = new CacheEntry();
		entry.setMediaId(id);
		entry.setState(state);
		entry.setUrl("title " + id);
		entry.setLocalPath("2026-01-01 10:00:00");
		StreamList list = new StreamList();
		StreamSegment segment = new StreamSegment();
		segment.setUrl("http://remote/" + id);
		segment.setSize(1000);
		list.getStreams().add(segment);
		entry.setSegments(list);
		// The folder must exist, or the registry's cleaner drops the entry.
		CacheStorage.getSegmentPath(id, 0);
		return entry;
	}

	static void clearEntries() {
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

		app.saveAccessToken(new AccessToken("abc", "10", System.currentTimeMillis() - 11000));
		assertFalse(app.isTokenValid(app.loadAdConfig()));
		assertEquals(-1, app.getTokenState(app.loadAdConfig()));

		app.clearAdConfig();
		assertEquals(0, app.getTokenState(app.loadAdConfig()));
	}

	@Test
	public void replacingAnEntryKeepsOneEntryPerVideo() {
		clearEntries();
		CacheManager manager = CacheManager.getInstance();
		manager.addEntry(entry("v1", 2));
		CacheEntry fresh = entry("v1", 4);
		manager.replaceEntry(fresh);

		assertEquals(1, manager.getEntries().size());
		assertSame(fresh, manager.getEntry("v1"));
		assertSame(manager, CacheManager.getInstance());
	}

	@Test
	public void storedEntriesComeBackPausedWithLocalSegmentsAndPerUser() {
		clearEntries();
		CacheStorage.saveEntry(entry("v2", 1));
		CacheStorage.saveEntry(entry("v3", 3));

		CacheEntry running = null, done = null;
		for (CacheEntry e : CacheStorage.loadAll()) {
			if (e.getMediaId().equals("v2"))
				running = e;
			else if (e.getMediaId().equals("v3"))
				done = e;
		}
		assertEquals(3, done.getState());
		assertEquals(0, running.getState());
		assertEquals(CacheStorage.getSegmentPath("v2", 0), running.getSegments().getStreams().get(0).getUrl());
		assertEquals(1000, running.getSegments().getStreams().get(0).getSize());

		CacheManager before = CacheManager.getInstance();
		App.getSettings().setUserId("someone");
		assertNotSame(before, CacheManager.getInstance());
		assertTrue(CacheManager.getInstance().getEntries().isEmpty());
		App.getSettings().setUserId("");
	}
}
