/*
 * Handles taps in the search history list: it opens a stored keyword, or clears the history.
 */
package com.lorririo.warvideostation;

import android.view.View;
import android.widget.AdapterView;

import com.lorririo.common.CommonUtils;

class SearchHistoryClickListener implements AdapterView.OnItemClickListener {

    final ActivitySearch activity;

    SearchHistoryClickListener(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	// Any position at or past the end of keywordHistory clears the history instead of opening
    	// a keyword.
    	if(position < activity.keywordHistory.size()) {
    		if(CommonUtils.getNetworkState() < 0) {
    			CommonUtils.showToast(R.string.network_not_connected);
    		} else {
        		activity.openResult(activity.keywordHistory.get(position));
        		// Saving the keyword again is delayed 500 ms, until after the result screen is
        		// opened; the position is captured now.
        		activity.handler.postDelayed(new SearchHistoryDelayedTask(this, position), 500); 
    		}
    	} else {
    		// 清空历史记录
    		activity.saveKeyword(null, true);
    	}
    }
}
