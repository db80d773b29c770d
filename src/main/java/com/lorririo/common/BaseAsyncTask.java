package com.lorririo.common;

import android.os.AsyncTask;

/**
 * AsyncTask whose hooks have their own names: showDialog before the run, runTask in the
 * background and onTaskFinished with its result, both hooks on the UI thread.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

	protected abstract Object runTask(Object... params);

	protected void showDialog() {
	}

	protected void onTaskFinished(Object result) {
	}

	@Override
	protected void onPreExecute() {
		showDialog();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runTask(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onTaskFinished(result);
	}

	public void cancelTask(boolean interrupt) {
		cancel(interrupt);
	}

	public void start(Object... params) {
		execute(params);
	}

	public void startTask(Object... params) {
		execute(params);
	}
}
