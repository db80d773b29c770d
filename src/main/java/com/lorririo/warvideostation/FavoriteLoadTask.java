package com.lorririo.warvideostation;

import com.lorririo.data.DataManager;

class FavoriteLoadTask extends HostedTask {
	
	final ActivityFavorite activity;

	FavoriteLoadTask(ActivityFavorite activity) {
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
			activity.onLoadResult(result);
		} else {
			activity.loadState = result;
			activity.loading = true;
		}
	}

	@Override
	protected ResultStatus compute(Object... params) {
		// Incremented before loading, so a page of 0 fetches page 1.
		activity.page ++;
		if (DataManager.getInstance().loadFavoriteVideos(activity.token, activity.page)) {
			return ResultStatus.SUCCESS;
		} else {
			return ResultStatus.FAILED;
		}
	}

}
