/*
 * Shows the login page from RemoteConfig.getLoginUrl in a WebView with JavaScript enabled. Page
 * and progress events go to LoginWebViewClient and LoginChromeClient, which are both given this
 * activity. The package-private handler, progressBar and webView fields are left open to them. The
 * back key first steps back through the WebView's history and only leaves the activity when there
 * is none.
 */
package com.lorririo.warvideostation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorririo.common.CommonUtils;
import com.lorririo.config.RemoteConfig;

public class ActivityLogin extends BaseActivity {
    Handler handler;
    ProgressBar progressBar;
    WebView webView;

    private WebViewClient webClient = new LoginWebViewClient(this);
    private WebChromeClient chromeClient = new LoginChromeClient(this);

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void initViews() {
        super.initViews();

        showBanner();

        titleText.setText(R.string.cn_login);
        headerBackButton.setVisibility(View.VISIBLE);
        // Created in initViews, so it is bound to the main thread's looper.
        handler = new Handler();

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        webView = (WebView) findViewById(R.id.webView1);

        CommonUtils.setupWebView(webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);
        // The URL is loaded after both clients are set, so they see the first page's events.
        webView.loadUrl(RemoteConfig.getLoginUrl());
        webView.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutResId(R.layout.activity_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down with WebView history is consumed. Every other case goes to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
