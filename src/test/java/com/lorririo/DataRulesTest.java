/*
 * Robolectric tests of data-layer parsing and arithmetic: server URL sections, mapping playlist
 * times to segments, a video record with an empty last field, and comment page load results
 * against the test server.
 */
package com.lorririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorririo.config.RemoteConfig;
import com.lorririo.data.DataManager;
import com.lorririo.data.PlaybackPosition;
import com.lorririo.data.Playlist;
import com.lorririo.data.Segment;
import com.lorririo.data.ServerUrls;
import com.lorririo.data.VideoInfo;

/** Data-layer rules the jobs rest on: mirror/speaker lists, play position maths, comment page results. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

	@Test
	public void serverUrlsReadsEachSectionUpToItsOwnEnd() {
		// Each section is name:{items,null} on its own line, and its items stop at null.
		// StormYouku is absent here and comes back as an empty list.
		ServerUrls urls = new ServerUrls("lscs_speaker:{A,B,null}\nlscs_youku:{a1,b1,null}\n"
				+ "WarBaseUrl:{m1.test,m2.test,null}\nStormBaseUrl:{,null}");
		assertEquals(Arrays.asList("A", "B"), urls.getLscsSpeakerUrls());
		assertEquals(Arrays.asList("a1", "b1"), urls.getLscsYoukuUrls());
		assertEquals(Arrays.asList("m1.test", "m2.test"), urls.getWarBaseUrls());
		assertEquals(Arrays.asList(""), urls.getStormBaseUrls());
		assertEquals(0, urls.getStormYoukuUrls().size());
	}

	@Test
	public void playlistMapsTimesToSegments() {
		Playlist playlist = new Playlist();
		// Durations of 10, 20 and 30 seconds, so the segments start at 0, 10000 and 30000 ms and
		// the total is 60000.
		playlist.getSegments().addAll(Arrays.asList(new Segment("a", 10), new Segment("b", 20), new Segment("c", 30)));

		// 25000 ms lies 15000 ms into the second segment. Exactly 30000 starts the third segment,
		// and 60000, the very end, falls back to index 0.
		PlaybackPosition inSecond = playlist.findPosition(25000);
		assertEquals(1, inSecond.segmentIndex);
		assertEquals(15000, inSecond.offsetMillis);
		assertEquals(2, playlist.findPosition(30000).segmentIndex);
		assertEquals(0, playlist.findPosition(60000).segmentIndex);
		assertEquals(60000, playlist.getTotalMillis());

		playlist.setCurrentIndex(1);
		assertEquals("c", playlist.nextSegment().url);
		// Elapsed time is the sum of the segments before the current one: 10000 + 20000.
		assertEquals(30000, playlist.getElapsedMillis());
		assertNull(playlist.nextSegment());
		assertEquals(2, playlist.getCurrentIndex());
	}

	@Test
	public void aVideoRecordWithAnEmptyLastFieldReadsBackFromItsText() {
		assertEquals("", new VideoInfo("v1###Title###t.png###60###5###").getPublished());
	}

	@Test
	public void aCommentPageWithNothingLeftIsReadAndARefusalIsNotRetried() {
		TestSupport.server();
		String url = RemoteConfig.getCommentListUrl();
		// Page 3 of v001 returns 1 without adding any comments, and an unknown video returns 2.
		assertEquals(1, DataManager.getInstance().loadVideoComments(url, "v001", 3));
		assertEquals(0, DataManager.getInstance().getVideoComments().size());
		assertEquals(2, DataManager.getInstance().loadVideoComments(url, "no-such-video", 1));
	}
}
