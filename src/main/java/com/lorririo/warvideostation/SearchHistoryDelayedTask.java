/*
 * Runnable that saves the history keyword at a stored position; it reads the list when it runs, so
 * the entry there may have changed since the tap.
 */
package com.lorririo.warvideostation;

class SearchHistoryDelayedTask implements Runnable {
	final SearchHistoryClickListener parent;
	private final int position;
	
	SearchHistoryDelayedTask(SearchHistoryClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void run() {
    	parent.activity.saveKeyword(parent.activity.keywordHistory.get(position), false);
	}
}
