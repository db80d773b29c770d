package com.lorririo.warvideostation;

import com.lorririo.common.BackgroundTask;

public abstract class FragmentLoadTask extends BackgroundTask<TaskResult>
{
  final PageTrackFragment fragment;
  
  protected FragmentLoadTask(PageTrackFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  protected TaskResult doInBackground(Object... params)
  {
    return runTask(params);
  }

  @Override
  protected void onPostExecute(TaskResult result)
  {
    onResult(result);
  }

  protected void onResult(TaskResult result)
  {
  }
  
  protected abstract TaskResult loadData(Object[] params);
  
  protected TaskResult runTask(Object[] params)
  {
    // Registration happens when the background work starts, so a task cancelled before that is
    // never recorded for cancelLoadTask.
    this.fragment.taskRunner = this;
    return loadData(params);
  }
}
