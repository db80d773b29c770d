/*
 * Mirrors the news-comment page's load progress onto that screen's progress bar, hiding the bar
 * once loading is nearly complete.
 */
package com.lorririo.warvideostation;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CommentChromeClient extends WebChromeClient {
    final ActivityNewsComment comment;

    CommentChromeClient(ActivityNewsComment newsComment) {
        this.comment = newsComment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.comment.progressBar.setProgress(newProgress);
        // Both 99 and 100 hide the bar, while 98 keeps it shown; a lower value arriving later
        // shows it again.
        if (newProgress >= 99) {
            this.comment.progressBar.setVisibility(View.GONE);
        } else {
            this.comment.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
