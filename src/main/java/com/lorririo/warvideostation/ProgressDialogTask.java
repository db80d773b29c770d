/*
 * Background task that shows a LoadingDialog on the fragment's activity while runInBackground
 * runs; the dialog ignores touches outside it and is dismissed in onPostExecute. Cancelling the
 * dialog, for example with back, cancels the task with interruption.
 */
package com.lorririo.warvideostation;

import android.content.DialogInterface;

import com.lorririo.common.BackgroundTask;

public abstract class ProgressDialogTask extends BackgroundTask<TaskResult>
  implements DialogInterface.OnCancelListener
{
  final PageTrackFragment fragment;
  private LoadingDialog dialog = null;
  
  protected ProgressDialogTask(PageTrackFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  protected TaskResult doInBackground(Object... params)
  {
    return runTask(params);
  }
  
  @Override
  protected void onPreExecute()
  {
    this.dialog = new LoadingDialog(this.fragment.getActivity());
    this.dialog.setCanceledOnTouchOutside(false);
    this.dialog.setOnCancelListener(this);
    this.dialog.show();
  }
  
  /**
   * The null and isShowing checks make this do nothing when the dialog never appeared or is
   * already gone; result is not used here.
   */
  protected void dismissDialog(TaskResult result)
  {
    if ((this.dialog != null) && (this.dialog.isShowing())) {
      this.dialog.dismiss();
    }
  }
  
  @Override
  protected void onPostExecute(TaskResult result)
  {
    dismissDialog(result);
  }
  
  protected TaskResult runTask(Object[] params)
  {
    return runInBackground(params);
  }
  
  protected abstract TaskResult runInBackground(Object[] params);
  
  @Override
  public void onCancel(DialogInterface dialogInterface)
  {
    cancel(true);
  }
}
