/*
 * Switches the search screen between history and results as the text changes, and starts a search
 * for each new non-empty text.
 */
package com.lorririo.warvideostation;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    /**
     * Text before the edit, captured in beforeTextChanged, so that afterTextChanged can skip a
     * search when the content did not really change.
     */
    private String previousText;

    private String currentText;

    final ActivitySearch activity;

    SearchTextWatcher(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            currentText = null;
        } else {
            currentText = s.toString();
        }
        // Empty text shows the history list and hides the results; nothing is searched.
        if (TextUtils.isEmpty(currentText)) {
            activity.historyList.setVisibility(View.VISIBLE);
            activity.resultList.setVisibility(View.GONE);
        } else {
            activity.historyList.setVisibility(View.GONE);
            activity.resultList.setVisibility(View.VISIBLE);
            // cancelPendingLoad is called first to stop the earlier load before a new SearchTask
            // starts. Example: pasting "ab" over "ab" starts nothing.
            if (!currentText.equals(previousText)) {
                activity.cancelPendingLoad();
                new SearchTask(activity, currentText).execute();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s == null) {
            previousText = null;
        } else {
            previousText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
