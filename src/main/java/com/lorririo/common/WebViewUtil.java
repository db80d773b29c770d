package com.lorririo.common;

import android.webkit.WebView;

/**
 * Holds a hidden WebView, the string its page handed back and the callback that receives it;
 * WebViewDestroyer delivers the string and tears the view down.
 */
public class WebViewUtil {

	StringCallback callback;
	String result;
	WebView webView;

	class JavaScriptLocalObject {
		final WebViewUtil outer = WebViewUtil.this;
	}
}
