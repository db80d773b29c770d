package com.lorririo.warvideostation;

import android.view.View;

class FocusBackgroundListener
  implements View.OnFocusChangeListener
{
  final BaseActivity owner;
  
  FocusBackgroundListener(BaseActivity paramBaseActivity)
  {
    this.owner = paramBaseActivity;
  }
  
  @Override
  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    // Uses the selected background while focused and restores the selector on focus loss.
    // invalidate forces the redraw.
    if (paramBoolean)
    {
      paramView.setBackgroundResource(R.drawable.list_observer_selected);
      paramView.invalidate();
    }
    else
    {
      paramView.setBackgroundResource(R.drawable.list_observer_selector);
      paramView.invalidate();
    }
  }
}
