/*
 * A WebViewClient for ActivityNewsComment that loads every tapped URL in the same view, whatever
 * its scheme.
 */
package com.lorririo.warvideostation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the comment pages' links inside the screen's WebView, so the back key can walk them.
 */
class CommentWebViewClient extends WebViewClient {
    final ActivityNewsComment comment;

    CommentWebViewClient(ActivityNewsComment newsComment) {
        this.comment = newsComment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView the load was handled, so it does not load the URL a
        // second time.
        return true;
    }
}
