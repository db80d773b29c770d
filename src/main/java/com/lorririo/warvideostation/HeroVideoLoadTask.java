package com.lorririo.warvideostation;

import com.lorririo.application.App;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.DataManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class HeroVideoLoadTask extends HostedTask {
	
	final ActivityHeroVideo activity;

	HeroVideoLoadTask(ActivityHeroVideo activity) {
		super(activity);
		this.activity = activity;
	}
	
	@Override
	protected void onBefore() {
		// Records the item count before this load into pageSize; a refresh (page 0) replaces the
		// list, so it counts from 0.
		activity.pageSize = activity.page == 0 ? 0 : activity.items.size();
	}

	@Override
	protected void onResult(ResultStatus result) {
		// When the activity is not active, the result is stored and loading is flagged so it can
		// be applied later.
		if (activity.isActivityResumed()) {
			activity.onLoadFinished(result);
		} else {
			activity.loadState = result;
			activity.loading = true;
		}
	}

	@Override
	protected ResultStatus compute(Object... params) {
		 String name;
		try {
			// The tag name is URL-encoded as UTF-8 before it goes into the request.
			name = URLEncoder.encode(activity.tagName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return ResultStatus.FAILED;
		}
		// The page advances once, so retries on other hosts request the same page.
		activity.page ++;
				
		String url = RemoteConfig.getTagVideosUrl();
		if (DataManager.getInstance().loadTagVideos(url,
				name, activity.page, activity.filterValues[activity.filterIndex])) {
			return ResultStatus.SUCCESS;
		} else {
			// retry with each alternate host
			for (int i = 0; i < App.getMirrorHosts().size(); i++) {
				// Each mirror host replaces the default host in the URL. The first host that loads
				// wins, and if all fail the result is FAILED.
				String hostUrl = url.replace(RemoteConfig.getDefaultHost(), 
						App.getMirrorHosts().get(i));
				if (DataManager.getInstance().loadTagVideos(hostUrl,
						name, activity.page, activity.filterValues[activity.filterIndex])) {
					return ResultStatus.SUCCESS;
				}
			}
		}
		return ResultStatus.FAILED;
	}
}
