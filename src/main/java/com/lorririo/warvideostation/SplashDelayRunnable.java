/*
 * Leaves the splash screen when its delay ends, unless the fallback runnable has already done so.
 */
package com.lorririo.warvideostation;

class SplashDelayRunnable implements Runnable {
	final ActivitySplash activity;

	SplashDelayRunnable(ActivitySplash activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// finished is shared with SplashFallbackRunnable, so only the first of the two runnables
		// to run calls goMainIfReady.
		if (!activity.finished) {
			activity.finished = true;
			activity.goMainIfReady();
		}
	}
}
