/*
 * Base for tasks that show a LoadingDialog over their activity while they run. Subclasses supply
 * computeResult, which runTask reaches through runCompute; onTaskFinished casts the result to
 * ResultStatus and dismisses the dialog. The dialog ignores touches outside it, and cancelling it,
 * for example with the back key, cancels the task through cancelTask(true).
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

import com.lorririo.common.BaseAsyncTask;

public abstract class DialogAsyncTask extends BaseAsyncTask
		implements DialogInterface.OnCancelListener {
	final BaseActivity host;
	private LoadingDialog dialog = null;

	protected DialogAsyncTask(BaseActivity baseActivity) {
		super();
		this.host = baseActivity;
	}

	protected abstract ResultStatus computeResult(Object... params);

	@Override
	protected Object runTask(Object... params) {
		return runCompute(params);
	}

	protected ResultStatus runCompute(Object... params) {
		return computeResult(params);
	}

	@Override
	protected void showDialog() {
		dialog = new LoadingDialog(host);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(DialogAsyncTask.this);
		dialog.show();
	}

	/**
	 * Does nothing when showDialog never ran or the dialog is no longer showing.
	 */
	protected void dismissDialog(ResultStatus result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onTaskFinished(Object result) {
		dismissDialog((ResultStatus)result);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelTask(true);
	}

}
