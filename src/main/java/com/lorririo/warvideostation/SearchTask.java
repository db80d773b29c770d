/*
 * Runs one keyword search off the UI thread. The constructor keeps the raw keyword, used for local
 * speaker matching, and a UTF-8 URL-encoded copy, used in the suggestion request. compute fetches
 * the suggestion JSON and parseResults rebuilds activity.fetchedItems from it. onPostExecute hands
 * the outcome to the activity at once if it is resumed; otherwise it stores it in lastResult and
 * sets pendingLoad.
 */
package com.lorririo.warvideostation;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.lorririo.application.App;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.KeyValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches one keyword. Matching speakers come first, then remote suggestions, all written
 * into activity.fetchedItems.
 */
class SearchTask extends HostedTask {
	private String keyword = null;
	private String encoded = null;

	final ActivitySearch activity;

	public SearchTask(ActivitySearch activity, String toload) {
		super(activity);

		this.activity = activity;
		try {
			keyword = toload;
			encoded = URLEncoder.encode(toload, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches entries by speaker value. It runs only while fetchedItems holds nothing but speaker
	 * rows, because the list is cleared first and keyword rows are added afterwards, so every
	 * speaker it reads is non-null.
	 */
	private boolean containsItem(SearchItem item) {

		for (SearchItem search : activity.fetchedItems) {
			if (search.speaker.getValue().equals(
					item.speaker.getValue())) {
				return true;
			}
		}
		return false;
	}

	@SuppressLint("DefaultLocale")
	private boolean parseResults(String html) {

		// A null or empty response returns false before fetchedItems is touched, so the next host
		// is tried and the list keeps its earlier contents.
		if (TextUtils.isEmpty(html))
			return false;

		try {
			JSONObject json;
			JSONArray results;
			JSONObject result;

			// Cleared before anything is added, so a retry against a mirror host starts from an
			// empty list. If the JSON later fails to parse, the method returns false with only
			// speaker rows in the list, and the next attempt clears them again.
			activity.fetchedItems.clear();

			if (!TextUtils.isEmpty(keyword)) {

				for (Iterator<KeyValue> iterator = activity.speakers
						.iterator(); iterator.hasNext();) {

					KeyValue item = iterator.next();
					if (item != null && item.getKey() != null
							&& item.getValue() != null) {

						// Case-insensitive substring test; the keyword "ann" matches a speaker key
						// "Joanna".
						if (item.getKey().toLowerCase()
								.contains(keyword.toLowerCase())) {

							SearchItem search = new SearchItem(activity);
							search.title = null;
							search.speaker = item;

							if (!containsItem(search))
								activity.fetchedItems.add(search);
						}
					}
				}
			}

			json = new JSONObject(html);
			// The response must be an object with an array "r" whose elements each carry a string
			// "c". If either is missing, an exception is thrown and caught below, and the method
			// returns false.
			results = json.getJSONArray("r");
			for (int i = 0; i < results.length(); i++) {
				result = results.getJSONObject(i);

				SearchItem item = new SearchItem(activity);
				item.title = result.getString("c");
				item.speaker = null;
				activity.fetchedItems.add(item);
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(ResultStatus result) {
		if (activity.isActivityResumed()) {
			activity.handleResult(result);
		} else {
			activity.lastResult = result;
			activity.pendingLoad = true;
		}
	}

	@Override
	protected ResultStatus compute(Object... params) {

		// Tries the configured URL first, then the same URL with the getServerHost() text replaced
		// by each mirror host in turn; the first parse that succeeds wins.
		if(!parseResults(HttpClient.get(
				String.format(RemoteConfig.getSearchSuggestUrl(), encoded)))) {
			for(int i = 0; i < App.getMirrorHosts().size(); i++) {
				if(parseResults(HttpClient.get(
						String.format(
								RemoteConfig.getSearchSuggestUrl().replace(RemoteConfig.getServerHost(), App.getMirrorHosts().get(i)), 
								encoded)))) {
					return ResultStatus.SUCCESS;
				}
			}
		} else {
			return ResultStatus.SUCCESS;
		}

		// Reached only when the primary host and every mirror host have failed, or when there are
		// no mirror hosts.
		return ResultStatus.FAILED;
	}
}
