/*
 * Drives the activity's progress bar from the web view's page-load progress.
 */
package com.lorririo.warvideostation;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TiebaChromeClient extends WebChromeClient {

	final ActivityTieba activity;
	
	TiebaChromeClient(ActivityTieba activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		// The bar hides at 99 or more and shows below that; at 98 it stays visible, and at 99 it
		// is gone.
		if (newProgress >= 99) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}
}
