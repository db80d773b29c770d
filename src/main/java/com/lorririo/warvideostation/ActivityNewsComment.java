/*
 * Loads the URL passed in the "comment" intent extra into a JavaScript-enabled WebView.
 * CommentWebViewClient and CommentChromeClient handle page events and can reach the
 * package-private progressBar. The back key leaves the activity at once when the current URL
 * contains "phone/index". Otherwise it steps back through WebView history while there is any.
 */
package com.lorririo.warvideostation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorririo.common.CommonUtils;

public class ActivityNewsComment extends BaseActivity {
    ProgressBar progressBar;
    private WebView webView;

    private WebViewClient webClient = new CommentWebViewClient(this);
    private WebChromeClient chromeClient = new CommentChromeClient(this);

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void initViews() {

        super.initViews();

        showBanner();

        titleText.setText(R.string.cn_comment);
        headerBackButton.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        webView = (WebView) findViewById(R.id.webView1);

        CommonUtils.setupWebView(webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);
        // ActivityNewsDetail.onClick builds this extra from RemoteConfig's comment URL format.
        webView.loadUrl(getIntent().getStringExtra("comment"));
        webView.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reuses the login layout, which is why progressBar1 and webView1 are looked up.
        setLayoutResId(R.layout.activity_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView != null) {
                // A page whose URL contains "phone/index" exits the activity even when it has
                // WebView history behind it.
                if (webView.getUrl() != null && webView.getUrl().contains("phone/index")) {
                    // return to activity directly.
                    return super.onKeyDown(keyCode, event);
                } else if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        }
        // Also reached when the WebView has no history or when the key is not a back key-down.
        return super.onKeyDown(keyCode, event);
    }
}
