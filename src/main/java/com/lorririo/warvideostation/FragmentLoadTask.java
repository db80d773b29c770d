package com.lorririo.warvideostation;

import com.lorririo.common.BackgroundTask;

public abstract class FragmentLoadTask extends BackgroundTask<TaskResult>
{
  final PageTrackFragment fragment;
  
  protected FragmentLoadTask(PageTrackFragment paramPageTrackFragment)
  {
    this.fragment = paramPageTrackFragment;
  }
  
  @Override
  protected TaskResult doInBackground(Object... paramVarArgs)
  {
    return runTask(paramVarArgs);
  }

  @Override
  protected void onPostExecute(TaskResult result)
  {
    onResult(result);
  }

  protected void onResult(TaskResult result)
  {
  }
  
  protected abstract TaskResult loadData(Object[] paramArrayOfObject);
  
  protected TaskResult runTask(Object[] paramArrayOfObject)
  {
    // Registration happens when the background work starts, so a task cancelled before that is
    // never recorded for cancelLoadTask.
    this.fragment.taskRunner = this;
    return loadData(paramArrayOfObject);
  }
}
