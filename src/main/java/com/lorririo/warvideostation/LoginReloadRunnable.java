/*
 * Reloads the configured login page in the login screen's WebView; LoginWebViewClient posts it
 * after a load error on the server.
 */
package com.lorririo.warvideostation;

import com.lorririo.config.RemoteConfig;

class LoginReloadRunnable implements Runnable {
    final LoginWebViewClient loginClient;

    LoginReloadRunnable(LoginWebViewClient webViewClient) {
        this.loginClient = webViewClient;
    }

    @Override
    public void run() {
        this.loginClient.login.webView.loadUrl(RemoteConfig.getLoginUrl());
    }
}
