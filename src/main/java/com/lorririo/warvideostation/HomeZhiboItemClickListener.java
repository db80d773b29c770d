/*
 * Starts a ZhiboPlayTask with the tapped entry's thumbnail value. A position past the last loaded
 * entry makes the zhibo list load its next page instead.
 */
package com.lorririo.warvideostation;

import android.view.View;
import android.widget.AdapterView;

class HomeZhiboItemClickListener implements AdapterView.OnItemClickListener {
    final HomeTabFragment owner;

    HomeZhiboItemClickListener(HomeTabFragment tab) {
        owner = tab;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	if (position < owner.zhibos.size()) {
    		new ZhiboPlayTask(owner, owner.zhibos.get(position).thumbnail).execute();
    	} else {
            owner.zhiboList.startLoadingMore();
    	}
    }
}
