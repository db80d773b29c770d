/*
 * A WebViewClient with no overrides, so the default handling loads clicked links in the same
 * WebView.
 */
package com.lorririo.warvideostation;

import android.webkit.WebViewClient;

/**
 * Keeps the forum's links inside ActivityTieba's WebView; progress is TiebaChromeClient's.
 */
class TiebaWebViewClient extends WebViewClient {

	final ActivityTieba activity;

	TiebaWebViewClient(ActivityTieba activity) {
		this.activity = activity;
	}
}
