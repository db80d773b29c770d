/*
 * Loads the next page of the user's comments in the background and maps the DataManager result
 * code to a ResultStatus.
 */
package com.lorririo.warvideostation;

import com.lorririo.data.DataManager;

class SugLoadTask extends HostedTask {
	final ActivitySug activity;
	
	SugLoadTask(ActivitySug activity) {
		super(activity);
		
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		// Takes the list size before the load on the UI thread; unlike the other load tasks, it
		// has no page-0 reset here.
		activity.previousCount = activity.sugItems.size();
	}
	
	@Override
	protected void onPostExecute(ResultStatus result) {
		if (activity.isActivityResumed()) {
			activity.handleResult(result);
		} else {
			// While the activity is not resumed, the result is parked and loading is set, so the
			// activity can handle it later.
			activity.loadState = result;
			activity.loading = true;
		}
	}
	
	@Override
	protected ResultStatus compute(Object... args) {
		activity.page++;
		int result = DataManager.getInstance().loadUserComments(activity.token, activity.page);

		// RESULT_OK gives SUCCESS and RESULT_REFUSED gives EXCEPTION; any other code gives FAILED.
		if (result == DataManager.RESULT_OK) {
			return ResultStatus.SUCCESS;
		} else if (result == DataManager.RESULT_REFUSED) {
			return ResultStatus.EXCEPTION;
		} else {
			return ResultStatus.FAILED;
		}
	}
}
