/*
 * Runnable that passes the owner's stored result to its callback, then stops, empties and destroys
 * the owner's WebView, in that order.
 */
package com.lorririo.common;

class WebViewDestroyer implements Runnable {
	final WebViewUtil.JavaScriptLocalObject owner;

	WebViewDestroyer(WebViewUtil.JavaScriptLocalObject owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.outer.callback.onResult(this.owner.outer.result);
		this.owner.outer.webView.stopLoading();
		this.owner.outer.webView.removeAllViews();
		this.owner.outer.webView.destroy();
	}
}
