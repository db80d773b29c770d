/*
 * Handles taps on search results; with no network it only shows a toast.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorririo.common.CommonUtils;

class SearchResultClickListener implements AdapterView.OnItemClickListener {

    final ActivitySearch activity;

    SearchResultClickListener(ActivitySearch activity) {
        this.activity = activity;
    }    

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	if(CommonUtils.getNetworkState() < 0) {
			CommonUtils.showToast(R.string.network_not_connected);
		} else {
	        SearchItem representation = activity.displayedItems.get(position);
	        // An item without a speaker is a keyword, so it is saved and searched. An item with a
	        // speaker opens the video screen, passing the speaker's key and value as extras.
	        if (representation.speaker == null) {
	            activity.saveKeyword(representation.title, false);
	            activity.openResult(representation.title);
	        } else {
	            Intent i = new Intent(activity, ActivityVideo.class);
	            i.putExtra("speaker_name", representation.speaker.getKey());
	            i.putExtra("youku_name", representation.speaker.getValue());
	            activity.startActivity(i);
	        }
	        //延迟清空搜索输入框
	        activity.handler.postDelayed(new ClearSearchTextTask(this), 500);
		}
    }
}
