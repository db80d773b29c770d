/*
 * Adds up the stream sizes of one video format into activity.prices[episodeIndex], with
 * episodeIndex also picking the format. The constructor zeroes that slot, compute fetches a
 * StreamList from the DecUtils endpoint or, when that parse is null, from the format's info URL,
 * and onResult sums the segment sizes.
 */
package com.lorririo.warvideostation;

import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.JsonParser;
import com.lorririo.data.StreamList;
import com.lorririo.data.StreamSegment;
import com.lorririo.data.VideoFormat;
import com.decapi.DecUtils;

class EpisodeCountTask extends HostedTask {

	private StreamList playList;
	final ActivityDetail activity;
	private int episodeIndex;

	public EpisodeCountTask(ActivityDetail activity, int episodeIndex) {
		super(activity);
		this.activity = activity;
		this.episodeIndex = episodeIndex;
		// The reset lets the += in onResult start from 0; episodeIndex must be a valid index into
		// prices.
		activity.prices[episodeIndex] = 0;
	}

	@Override
	protected void onResult(ResultStatus result) {
		if (result == ResultStatus.SUCCESS) {
			// Example: segments of size 100 and 250 leave prices[episodeIndex] at 350.
			for (StreamSegment segment : playList.getStreams()) {
				activity.prices[episodeIndex] += segment.getSize();
			}
		} else if (result == ResultStatus.EXCEPTION) {
			// -1 marks a format whose stream list came back empty; 0 marks a failed lookup.
			activity.prices[episodeIndex] = -1;
		} else {
			activity.prices[episodeIndex] = 0;
		}
	}

	@Override
	protected ResultStatus compute(Object... params) {
		VideoFormat quality;
		String url;
		String api;
		// Index 1 selects MP4, 2 selects HD2, and any other value selects FLV.
		if (episodeIndex == 1) {
			quality = VideoFormat.MP4;
			url = String.format(RemoteConfig.getMp4InfoUrl(), activity.video.getId());
			api = DecUtils.getDownloadUrl(activity.video.getId(), 1);	
		} else if (episodeIndex == 2) {
			quality = VideoFormat.HD2;
			url = String.format(RemoteConfig.getHd2InfoUrl(), activity.video.getId());
			api = DecUtils.getDownloadUrl(activity.video.getId(), 7);		
		} else {
			quality = VideoFormat.FLV;
			url = String.format(RemoteConfig.getFlvInfoUrl(), activity.video.getId());
			api = DecUtils.getDownloadUrl(activity.video.getId(), 5);	
		}
		String secStr = DecUtils.decrypt(HttpClient.request(api));
		playList = DecUtils.parseControlAttr(secStr);
		// Both sources follow the same rule: empty is EXCEPTION, non-empty is SUCCESS, and null
		// moves on.
		if (playList != null && playList.getStreams().size() == 0) {
			return ResultStatus.EXCEPTION;
		} else if (playList != null && playList.getStreams().size() > 0) {
			return ResultStatus.SUCCESS;
		}
		
		String responseText = HttpClient.get(url);
		playList = JsonParser.parseStreams(responseText, quality);
		if (playList != null && playList.getStreams().size() == 0) {
			return ResultStatus.EXCEPTION;
		} else if (playList != null && playList.getStreams().size() > 0) {
			return ResultStatus.SUCCESS;
		}
		return ResultStatus.FAILED;
	}
}
