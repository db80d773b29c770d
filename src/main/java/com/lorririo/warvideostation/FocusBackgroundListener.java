/*
 * Swaps a view's background between the selected and the normal list drawable as the view gains or
 * loses focus, and redraws it each time.
 */
package com.lorririo.warvideostation;

import android.view.View;

class FocusBackgroundListener
  implements View.OnFocusChangeListener
{
  final BaseActivity owner;
  
  FocusBackgroundListener(BaseActivity owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
    {
      view.setBackgroundResource(R.drawable.list_observer_selected);
      view.invalidate();
    }
    else
    {
      view.setBackgroundResource(R.drawable.list_observer_selector);
      view.invalidate();
    }
  }
}
