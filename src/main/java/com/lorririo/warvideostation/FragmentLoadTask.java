package com.lorririo.warvideostation;

import com.lorririo.common.BackgroundTask;

public abstract class FragmentLoadTask extends BackgroundTask
{
  final PageTrackFragment fragment;
  
  protected FragmentLoadTask(PageTrackFragment paramPageTrackFragment)
  {
    this.fragment = paramPageTrackFragment;
  }
  
  @Override
  protected Object doInBackground(Object... paramVarArgs)
  {
    return runTask(paramVarArgs);
  }
  
  protected abstract TaskResult loadData(Object[] paramArrayOfObject);
  
  protected TaskResult runTask(Object[] paramArrayOfObject)
  {
    // Registration happens when the background work starts, so a task cancelled before that is
    // never recorded for refreshTask.
    this.fragment.taskRunner = this;
    return loadData(paramArrayOfObject);
  }
}
