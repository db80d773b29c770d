/*
 * Runnable that focuses the search input and asks for the soft keyboard via showKeyboard, which
 * ignores a null input.
 */
package com.lorririo.warvideostation;

class FocusSearchInputTask implements Runnable {
	final ActivitySearch activity;

	FocusSearchInputTask(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showKeyboard(activity.searchInput);
	}
}
