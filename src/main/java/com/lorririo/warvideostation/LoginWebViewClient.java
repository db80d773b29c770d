/*
 * Watches the login WebView's navigation. A url carrying access_token= is saved as the app's token
 * and closes the login screen. A load error on a url under the configured server reloads the login
 * page.
 */
package com.lorririo.warvideostation;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorririo.application.App;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.AccessToken;

class LoginWebViewClient extends WebViewClient {
    final ActivityLogin login;

    LoginWebViewClient(ActivityLogin activityLogin) {
        super();
        this.login = activityLogin;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (url.contains("access_token=")) {
            int index = url.indexOf("access_token=");
            // The substring starts at the key name itself and runs to the end of the url, so
            // AccessToken receives "access_token=" followed by the value and any later parameters.
            AccessToken token = new AccessToken(url.substring(index));
            App.getInstance().saveAccessToken(token);
            this.login.finish();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Errors on urls outside the configured server, or with a null url, are ignored.
        if (failingUrl != null && failingUrl.startsWith(RemoteConfig.getServer())) {
            // The reload is queued on the screen's handler instead of being loaded inside this
            // error callback.
            this.login.handler.post(new LoginReloadRunnable(this));
        }
    }
}
