package com.lorririo.warvideostation;

import com.lorririo.application.App;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.DataManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SearchResultLoadTask extends HostedTask {
	final ActivitySearchResult activity;
	
	SearchResultLoadTask(ActivitySearchResult activity) {
		super(activity);
		
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		// Item count before this load, captured on the UI thread before compute runs; a refresh
		// (page 0) replaces the list, so it counts from 0.
		activity.previousCount = activity.page == 0 ? 0 : activity.items.size();
	}
	
	@Override
	protected void onPostExecute(ResultStatus result) {
		// When the activity is not in front, the result is stored and flagged to be handled later.
		if (activity.isActivityResumed()) {
			activity.handleResult(result);
		} else {
			activity.loadState = result;
			activity.loading = true;
		}
	}
	
	@Override
	protected ResultStatus compute(Object... args) {
		
		String encodedKeyword = null;
		
		try {
			// Encoding failure returns before page is incremented.
			encodedKeyword = URLEncoder.encode(activity.keyword, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return ResultStatus.FAILED;
		}
		
		// Incremented before the request, so after a refresh (page 0) this asks for page 1.
		activity.page += 1;
		String url = RemoteConfig.getKeywordVideosUrl();
		// Primary getKeywordVideosUrl() URL first, then with the getServerHost() text replaced by each
		// mirror host; the first success returns.
		if(!DataManager.getInstance().loadTagVideos(url, encodedKeyword, activity.page, activity.sortValues[activity.sortIndex])) {
			for(int i = 0; i < App.getMirrorHosts().size(); i++) {
				String mirrorUrl = url.replace(RemoteConfig.getServerHost(), App.getMirrorHosts().get(i));
				if(DataManager.getInstance().loadTagVideos(mirrorUrl, encodedKeyword, activity.page, activity.sortValues[activity.sortIndex])) {
					return ResultStatus.SUCCESS;
				}
			}
			return ResultStatus.FAILED;
		} else {
			return ResultStatus.SUCCESS;
		}
	}
}
