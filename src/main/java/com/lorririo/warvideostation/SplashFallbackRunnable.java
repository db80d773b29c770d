/*
 * Fallback path off the splash screen; it does nothing if the delay runnable has already run.
 */
package com.lorririo.warvideostation;

class SplashFallbackRunnable implements Runnable {
	final ActivitySplash activity;

	SplashFallbackRunnable(ActivitySplash activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		// Uses the same finished flag as SplashDelayRunnable, so goMainIfReady is reached once per
		// activity.
		if (!activity.finished) {
			activity.finished = true;
			activity.goMainIfReady();
		}
	}
}
