/*
 * Each run saves the player's progress and schedules the next run, so the chain goes on only while
 * player.videoView is non-null.
 */
package com.lorririo.warvideostation;

/**
 * Runs the player's periodic progress save once a second until the player is paused or gone.
 */
class ProgressSaveTask implements Runnable {
	final ActivityPlayer player;

	ProgressSaveTask(ActivityPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		if (player.videoView != null) {
			player.saveProgressPeriodically();
			player.scheduleProgressSave();
		}
	}
}
