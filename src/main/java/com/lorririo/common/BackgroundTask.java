package com.lorririo.common;

import android.os.AsyncTask;

/**
 * AsyncTask with Object parameters and progress, started by start or startTask.
 */
public abstract class BackgroundTask<R> extends AsyncTask<Object, Object, R> {

	public void start(Object... params) {
		execute(params);
	}

	public void startTask(Object... params) {
		execute(params);
	}
}
