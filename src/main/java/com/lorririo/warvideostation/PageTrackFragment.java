/*
 * Base for the app's content fragments. It builds each fragment's view once through
 * createContentView and returns that view on later onCreateView calls. Between onStart and onStop
 * it reports pageName to the analytics agent, and it holds the taskRunner that FragmentLoadTask
 * records and cancelLoadTask cancels.
 */
package com.lorririo.warvideostation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

public abstract class PageTrackFragment extends Fragment
{
  FragmentLoadTask taskRunner;
  private View rootView;
  
  protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
  
  protected abstract String pageName();
  
  protected void cancelLoadTask()
  {
    if (this.taskRunner != null) {
      this.taskRunner.cancel(true);
    }
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Later calls return the cached view, so createContentView runs once per fragment instance,
    // and subclasses may bind their data there.
    if (this.rootView == null) {
      this.rootView = createContentView(inflater, container, savedInstanceState);
    } else {
      // detach the cached view from its previous parent before reusing it
      ViewGroup parent = (ViewGroup)this.rootView.getParent();
      if (parent != null) {
        parent.removeView(this.rootView);
      }
    }
    return this.rootView;
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    MobclickAgent.onPageStart(pageName());
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    MobclickAgent.onPageEnd(pageName());
  }
}
