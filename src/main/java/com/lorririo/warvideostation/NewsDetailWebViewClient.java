/*
 * Controls the news detail WebView: it blocks link navigation, and when a page finishes it swaps
 * the progress bar for the content and shows the comment button only for pages that are not
 * assets.
 */
package com.lorririo.warvideostation;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewsDetailWebViewClient extends WebViewClient {
    final ActivityNewsDetail detail;

    NewsDetailWebViewClient(ActivityNewsDetail newsDetail) {
        super();
        this.detail = newsDetail;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from following any link clicked in the content.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.detail.progressBar.setVisibility(View.GONE);
        this.detail.contentWebView.setVisibility(View.VISIBLE);
        // The error template lives under android_asset, so a failed load hides the comment button;
        // a null url still shows it.
        if (url == null || !url.contains("android_asset")) {
            this.detail.commentButton.setVisibility(View.VISIBLE);
        } else {
            this.detail.commentButton.setVisibility(View.GONE);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
