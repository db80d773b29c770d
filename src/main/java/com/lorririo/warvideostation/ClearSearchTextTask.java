/*
 * Runnable that empties the search input of the listener's activity, skipping a null input; it is
 * posted with a delay after a result is picked.
 */
package com.lorririo.warvideostation;

class ClearSearchTextTask implements Runnable {
	final SearchResultClickListener listener;
	
	ClearSearchTextTask(SearchResultClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
        if(listener.activity.searchInput != null) {
        	listener.activity.searchInput.setText("");
        }
	}
}
