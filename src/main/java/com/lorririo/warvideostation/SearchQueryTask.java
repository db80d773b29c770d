/*
 * Runnable that adds its captured query to the search history through saveKeyword.
 */
package com.lorririo.warvideostation;

class SearchQueryTask implements Runnable {

	final ActivitySearch activity;
	private final String query;
	
	SearchQueryTask(ActivitySearch activity, String query) {
		this.activity = activity;
		this.query = query;
	}

	@Override
	public void run() {
		activity.saveKeyword(query, false);
	}

}
