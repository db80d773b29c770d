package com.lorririo.warvideostation;

/**
 * Applies the sort choice made in the filter popup and clears the title's selected state when the
 * popup finishes.
 */
class SearchResultSelectListener implements TaskProgressListener {
	final ActivitySearchResult activity;
	
	SearchResultSelectListener(ActivitySearchResult activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		if (activity.titleView.isSelected()) {
			activity.titleView.setSelected(false);
		}
	}

	@Override
	public void onProgress(int progress) {
		// The popup is closed even when the chosen sort has not changed.
		activity.filterPopup.dismiss();

		// progress is the chosen sort index; picking the current sort again returns here and does
		// not reload.
		if (activity.sortIndex == progress) {
			return;
		}

		activity.sortIndex = progress;
		activity.titleView.setText(activity.sortNames[progress]);

		activity.reload();
	}
}
