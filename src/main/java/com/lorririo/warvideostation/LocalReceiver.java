/*
 * On ACTION_USER_PRESENT with a positive network state, refreshes DownloadTimer and restarts
 * cached downloads. Other actions, and zero or negative states, do nothing.
 */
package com.lorririo.warvideostation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorririo.common.CommonUtils;
import com.lorririo.data.CacheEntry;
import com.lorririo.data.CacheManager;
import com.lorririo.http.HttpManager;
import com.lorririo.warvideostation.download.DownloadTimer;

import java.util.List;

public class LocalReceiver extends BroadcastReceiver {

	/**
	 * Entries in state 0 or 2 are set to 4 before HttpManager starts them, the same transition as
	 * ConnectivityReceiver.startDownloads.
	 */
	private void startDownloads(){
		List<CacheEntry> list = CacheManager.getInstance().getEntries();
		for (CacheEntry cacheEntry : list) {
			if(cacheEntry.getState() == 0
					|| cacheEntry.getState() == 2){
				cacheEntry.setState(4);
				HttpManager.startDownload(cacheEntry.getMediaId());
			}	
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent == null || intent.getAction() == null)
			return;
		if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
			int state = CommonUtils.getNetworkState();
			if(state > 0){
				DownloadTimer.getInstance().refresh();
				startDownloads();
			}
		}
	}
	
}
