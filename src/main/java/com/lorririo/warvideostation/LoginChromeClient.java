/*
 * Mirrors the login page's load progress onto the login screen's progress bar and hides the bar at
 * progress 99 or more.
 */
package com.lorririo.warvideostation;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoginChromeClient extends WebChromeClient {
    final ActivityLogin login;

    LoginChromeClient(ActivityLogin activityLogin) {
        super();
        this.login = activityLogin;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.login.progressBar.setProgress(newProgress);
        // Progress 99 or 100 hides the bar; any lower value shows it again.
        if (newProgress >= 99) {
            this.login.progressBar.setVisibility(View.GONE);
        } else {
            this.login.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
