/*
 * Shows each received message as a toast, with the message's arg1 and arg2 used in that order as
 * the two format arguments of the import-progress string.
 */
package com.lorririo.warvideostation;

import android.os.Handler;
import android.os.Message;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;

class ProgressMessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		CommonUtils.showToast(App.getInstance().getString(R.string.toast_import_progress, msg.arg1 , msg.arg2));
	}
}
