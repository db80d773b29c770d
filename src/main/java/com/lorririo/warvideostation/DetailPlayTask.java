/*
 * Looks up the stream list of the chosen video format for activity.video and passes it to the
 * detail activity. computeResult runs first and stores qualityCode and controlAttr in fields, and
 * dismissDialog reads those fields after the dialog closes, so that order is needed. The DecUtils
 * endpoint is asked first, and the format's info URL from RemoteConfig is used only when that
 * parse returns null. A non-empty list gives SUCCESS, an empty one EXCEPTION, and null from both
 * sources FAILED.
 */
package com.lorririo.warvideostation;

import com.lorririo.ads.AdServices;
import com.lorririo.common.CommonUtils;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.JsonParser;
import com.lorririo.data.StreamList;
import com.lorririo.data.VideoFormat;
import com.decapi.DecUtils;

class DetailPlayTask extends DialogAsyncTask {

	private int qualityCode;
	private StreamList controlAttr;
	final ActivityDetail activity;
	private VideoFormat quality;

	public DetailPlayTask(ActivityDetail activity, VideoFormat quality) {
		super(activity);
		this.activity = activity;
		this.quality = quality;
	}

	@Override
	protected void dismissDialog(ResultStatus result) {
		super.dismissDialog(result);
		// SUCCESS spends 20 points and hands recordPlay the code and list that computeResult
		// captured.
		if (result == ResultStatus.SUCCESS) {
			AdServices.spendPoints(20);
			activity.recordPlay(qualityCode, controlAttr);
		} else if (result == ResultStatus.EXCEPTION) {
			// EXCEPTION shows a toast only for MP4 or HD2; any other format shows nothing.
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
		// MP4 maps to qualityCode 1 and HD2 to 2; every other format, null included, maps to 3 and
		// uses the FLV URLs.
		if (quality == VideoFormat.MP4) {
			qualityCode = 1;
			url = String.format(RemoteConfig.getMp4InfoUrl(), activity.video.getId());
			api = DecUtils.getDownloadUrl(activity.video.getId(), 1);
		} else if (quality == VideoFormat.HD2) {
			qualityCode = 2;
			url = String.format(RemoteConfig.getHd2InfoUrl(), activity.video.getId());	
			api = DecUtils.getDownloadUrl(activity.video.getId(), 7);
		} else {
			qualityCode = 3;
			url = String.format(RemoteConfig.getFlvInfoUrl(), activity.video.getId());
			api = DecUtils.getDownloadUrl(activity.video.getId(), 5);
		}
		
		String secStr = DecUtils.decrypt(HttpClient.request(api));
		controlAttr = DecUtils.parseControlAttr(secStr);
		// An empty list ends here with EXCEPTION and skips the fallback; only a null result moves
		// on to the info API.
		if (controlAttr != null && controlAttr.getStreams().size() == 0) {
			return ResultStatus.EXCEPTION;
		} else if (controlAttr != null && controlAttr.getStreams().size() > 0) {
			return ResultStatus.SUCCESS;
		}
		// fall back to the plain info API
		String responseText = HttpClient.get(url);
		controlAttr = JsonParser.parseStreams(responseText, quality);
		if (controlAttr != null && controlAttr.getStreams().size() == 0) {
			return ResultStatus.EXCEPTION;
		} else if (controlAttr != null && controlAttr.getStreams().size() > 0) {
			return ResultStatus.SUCCESS;
		}
		return ResultStatus.FAILED;
	}

}
