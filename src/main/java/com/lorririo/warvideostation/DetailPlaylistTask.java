/*
 * Fetches the segment play URLs of the chosen video format and opens ActivityPlayer with them.
 * computeResult fills qualityCode and playUrls, and dismissDialog later reads them to build a
 * Playlist from activity.video's title and id. The DecUtils endpoint is asked first, and the
 * format's play URL from RemoteConfig is used only when that parse returns null.
 */
package com.lorririo.warvideostation;

import android.content.Intent;

import com.lorririo.ads.AdServices;
import com.lorririo.common.CommonUtils;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.JsonParser;
import com.lorririo.data.Playlist;
import com.lorririo.data.Segment;
import com.lorririo.data.VideoFormat;
import com.decapi.DecUtils;

import java.util.List;

class DetailPlaylistTask extends DialogAsyncTask {

	private int qualityCode;
	private List<Segment> playUrls;
	final ActivityDetail activity;
	private VideoFormat quality;

	public DetailPlaylistTask(ActivityDetail activity, VideoFormat quality) {
		super(activity);
		this.activity = activity;
		this.quality = quality;
	}

	@Override
	protected void dismissDialog(ResultStatus result) {
		super.dismissDialog(result);
		// SUCCESS spends 10 points and sends the whole Playlist, every segment included, as the
		// EXTRA_PLAY_INFO extra.
		if (result == ResultStatus.SUCCESS) {
			AdServices.spendPoints(10);
			Playlist playlist = new Playlist();    
			playlist.setQuality(qualityCode);
			playlist.setTitle(activity.video.getTitle());
			// The video id, not a URL, is what goes into the playlist's url field.
			playlist.setUrl(activity.video.getId());
			playlist.getSegments().addAll(playUrls);
			Intent intent = new Intent(activity, ActivityPlayer.class);
			intent.putExtra(ActivityPlayer.EXTRA_PLAY_INFO, playlist);
			activity.startActivity(intent);
		} else if (result == ResultStatus.EXCEPTION) {
			// EXCEPTION shows a toast only for MP4 or HD2.
			if (quality == VideoFormat.MP4) {
				CommonUtils.showToast(R.string.play_video_nofound_mp4);
			} else if (quality == VideoFormat.HD2) {
				CommonUtils.showToast(R.string.play_video_nofound_hd2);
			}
		} else {
			CommonUtils.showToast(R.string.play_video_failed);
		}
	}

	@Override
	protected ResultStatus computeResult(Object... params) {
		String url;
		String api;
		// The mapping matches DetailPlayTask: MP4 is 1, HD2 is 2, and anything else is 3 with the
		// FLV URLs.
		if (quality == VideoFormat.MP4) {
			qualityCode = 1;
			url = String.format(RemoteConfig.getMp4PlayUrl(), activity.video.getId());
			api = DecUtils.getDownloadUrl(activity.video.getId(), 1);
		} else if (quality == VideoFormat.HD2) {
			qualityCode = 2;
			url = String.format(RemoteConfig.getHd2PlayUrl(), activity.video.getId());
			api = DecUtils.getDownloadUrl(activity.video.getId(), 7);
		} else {
			qualityCode = 3;
			url = String.format(RemoteConfig.getFlvPlayUrl(), activity.video.getId());
			api = DecUtils.getDownloadUrl(activity.video.getId(), 5);
		}
		String secStr = DecUtils.decrypt(HttpClient.request(api));
		playUrls = DecUtils.parsePlayUrl(secStr);
		// An empty list from the first source ends with EXCEPTION and skips the fallback; null
		// goes on.
		if (playUrls != null && playUrls.size() == 0) {
			return ResultStatus.EXCEPTION;
		} else if (playUrls != null && playUrls.size() > 0) {
			return ResultStatus.SUCCESS;
		}
		// fall back to the plain play API
		String responseText = HttpClient.get(url);
		playUrls = JsonParser.parseUpdateText(responseText);
		// Here an empty fallback list is not EXCEPTION: like null, it falls through to FAILED.
		if (playUrls != null && playUrls.size() > 0) {
			return ResultStatus.SUCCESS;
		}
		return ResultStatus.FAILED;
	}

}
