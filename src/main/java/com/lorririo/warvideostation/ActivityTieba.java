/*
 * Hosts a WebView that loads one fixed forum URL, with a progress bar and back-key navigation
 * through the page history. The constructor builds TiebaWebViewClient and TiebaChromeClient bound
 * to this activity. initViews attaches both before the first loadUrl, so they observe that load.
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

public class ActivityTieba extends BaseActivity {
	
	ProgressBar progressBar;
	private WebView webView;
    private WebViewClient webViewClient;
    private WebChromeClient chromeClient;

    
    public ActivityTieba(){
    	webViewClient = new TiebaWebViewClient(this);
    	chromeClient = new TiebaChromeClient(this);
    }
	
    @SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		super.initViews();
		
		titleText.setText(R.string.title_tieba);
		headerBackButton.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar)findViewById(R.id.tieba_progress);
		webView = (WebView)findViewById(R.id.webview);
		// The shared CommonUtils setup runs first, so the JavaScript, zoom and scrollbar settings
		// made after it take effect over anything it set.
		CommonUtils.setupWebView(webView);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		// The query string is already percent-encoded and is passed to loadUrl unchanged.
		webView.loadUrl("http://tieba.baidu.com/f?ie=utf-8&kw=%E7%82%89%E7%9F%B3%E4%BC%A0%E8%AF%B4%E8%A7%86%E9%A2%91%E7%AB%99");
		webView.requestFocus();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutResId(R.layout.activity_tieba);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back through the WebView history while there is an earlier page. Only
		// when there is none, or the view is missing, does default handling run and leave the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN && webView != null
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
