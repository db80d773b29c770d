/*
 * Handles the filter popup: picking an index updates the filter and reloads the videos, and
 * finishing clears the filter button's selected state.
 */
package com.lorririo.warvideostation;

class VideoFilterCallbackImpl implements TaskProgressListener {

    final ActivityHeroVideo activity;

    VideoFilterCallbackImpl(ActivityHeroVideo activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (activity.filterButton.isSelected()) {
            activity.filterButton.setSelected(false);
        }
    }

    @Override
    public void onProgress(int progress) {
        // The popup closes on every pick, but a reload happens only when the index changes, so
        // picking the current filter does nothing more.
        activity.filterPopup.dismiss();
        if (activity.filterIndex != progress) {
            activity.filterIndex = progress;
            // progress serves as the filter index and must be valid for filterNames and for the
            // filterValues that HeroVideoLoadTask reads.
            activity.filterButton.setText(activity.filterNames[progress]);
            activity.reloadVideos();
        }
    }

}
