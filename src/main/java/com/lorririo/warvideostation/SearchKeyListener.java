/*
 * Key listener for the search field: it submits on Enter key-down and consumes that event. Other
 * keys and the key-up are left to default handling.
 */
package com.lorririo.warvideostation;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {

    final ActivitySearch activity;

    SearchKeyListener(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.submitSearch();
            return true;
        }
        return false;
    }
}
