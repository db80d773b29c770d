/*
 * Builds a plain-text ACTION_SEND intent with the video's title and page link, and opens it
 * through a chooser titled with the video's title.
 */
package com.lorririo.warvideostation.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lorririo.config.RemoteConfig;
import com.lorririo.data.VideoInfo;

/**
 * Shares a video as a web page: its title and a link to it. No messenger SDK is available, so the
 * share goes to Android's share chooser; the thumbnail is not sent.
 */
public class WeChatShareHelper {

	/** Link to a video's page: video id. */
	static final String VIDEO_PAGE = "/videos/page?id=%s";

	public static void shareVideo(Activity activity, VideoInfo video, Bitmap thumb) {
		// For id v001 the link is the configured server followed by "/videos/page?id=v001", and
		// DetailTest's share case checks that the text ends this way.
		String link = RemoteConfig.getServer() + String.format(VIDEO_PAGE, video.getId());
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, video.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, video.getTitle() + " " + link);
		activity.startActivity(Intent.createChooser(intent, video.getTitle()));
	}
}
