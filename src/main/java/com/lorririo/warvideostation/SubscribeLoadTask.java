package com.lorririo.warvideostation;

import android.os.Message;

import com.lorririo.application.App;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.VideoAuthor;
import com.lorririo.data.VideoInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads videos for each entry in speakers and keeps only those published on currentDate.
 */
class SubscribeLoadTask extends DialogAsyncTask {
	final ActivitySubscribe activity;
	public SubscribeLoadTask(ActivitySubscribe activity) {
		super(activity);
		
		this.activity = activity;
		// The list is emptied when the task is constructed, not when it runs.
		activity.fetchedItems.clear();
	}

	private void parseVideos(final String html) throws JSONException {
		JSONObject json;
		JSONArray results;
		JSONObject result;

		json = new JSONObject(html);
		results = json.getJSONArray("videos");
		for (int i = 0; i < results.length(); i++) {
			result = (JSONObject) results.opt(i);

			VideoInfo video = new VideoInfo();

			video.setId(result.getString("id"));
			video.setTitle(result.getString("title"));
			video.setThumbnail(result.getString("thumbnail"));

			video.setDuration(result.getString("duration"));
			video.setViewCount(result.getString("view_count"));
			video.setCommentCount(result.getString("comment_count"));
			video.setUpCount(result.getString("up_count"));
			video.setDownCount(result.getString("down_count"));

			video.setPublished(result.getString("published"));

			if (result.has("user")) {
				// result now points to the user object; later reads of video fields must use
				// video.
				result = result.getJSONObject("user");

				video.user = new VideoAuthor();
				video.user.id = result.getString("id");
				video.user.name = result.getString("name");
				// link is optional: optString gives "" when it is absent, while id and name are
				// required.
				video.user.link = result.optString("link");
			}

			// Compares the first ten characters of published with currentDate, so both must use
			// the same day format.
			if (activity.currentDate.equals(video.getPublished().substring(0,10))) {
				activity.fetchedItems.add(video);
			}
		}
	}

	private boolean fetchVideos(String url, String param) {

		String html;

		// A null or empty param returns false without making a request.
		if (param == null || param.length() == 0) {
			return false;
		}

		html = HttpClient.get(url + param);
		if (html == null || html.length() == 0) {
			return false;
		}

		int size = activity.fetchedItems.size();
		try {
			parseVideos(html);
			return true;
		} catch (JSONException je) {
			je.printStackTrace();
			// drop what this attempt added, so the retry on the next host does not add it twice
			activity.fetchedItems.subList(size, activity.fetchedItems.size()).clear();
			return false;
		}
	}

	@Override
	protected void dismissDialog(ResultStatus result) {
		super.dismissDialog(result);
		
		if (activity.isActivityResumed()) {
			activity.handleResult(result);
		} else {
			activity.lastResult = result;
			activity.loading = true;
		}
	}

	@Override
	protected ResultStatus computeResult(Object... params) {

		for (int i = 0; i < activity.speakers.size(); i++) {
			
			// Cancellation is checked only between speakers; a speaker already started runs to the end.
			if(isCancelled())
				break;
			
			Message msg = ActivitySubscribe.updateHandler.obtainMessage();
			// 1-based progress: for 4 speakers this sends 1/4 through 4/4, each before its speaker is
			// fetched.
			msg.arg1 = i+1;
			msg.arg2 = activity.speakers.size();
			ActivitySubscribe.updateHandler.sendMessage(msg);
			
			String url = RemoteConfig.getSubscribedVideosUrl();
			// A speaker that fails on every host is skipped. The task still returns SUCCESS.
			if(!fetchVideos(url, activity.speakers.get(i).getValue() + "&page=1")) {
				for(int j = 0; j < App.getMirrorHosts().size(); j++) {
					String mirrorUrl = url.replace(RemoteConfig.getServerHost(), App.getMirrorHosts().get(j));
					if(fetchVideos(mirrorUrl, activity.speakers.get(i).getValue() + "&page=1")) {
						break;
					}
				}
			}
		}
		return ResultStatus.SUCCESS;
	}
}
