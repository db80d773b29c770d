/*
 * Exposes methods to page JavaScript in a WebView through @JavascriptInterface. Through them the
 * page can close the activity, load URLs in the same WebView, step back through its history or
 * open ActivityHeroDetail. Every navigation call first requires a non-empty network URL. Loads
 * made by openWebViewActivity also send the two headers from getHashMap. The only state is the
 * WebView and Activity given to the constructor.
 */
package com.lorririo.warvideostation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.lorririo.common.KeepUtil;

import java.util.HashMap;
import java.util.Map;

public class JavaScriptObject implements KeepUtil {
	private Activity mActivity;
	private WebView mWebView;

	public JavaScriptObject(WebView pWebView, Activity pActivity) {
		mWebView = pWebView;
		mActivity = pActivity;
	}
	
	/**
	 * Builds a new header map on every call.
	 */
	private Map<String, String> getHashMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("Dw-Guid", "YOUR_DW_GUID");
		map.put("Dw-Ua", "lolbox&2.0.9e-209&adr&duowan");
		return map;
	}

	@JavascriptInterface
	public void close() {
		mActivity.finish();
	}

	/**
	 * Empty or null input is rejected before URLUtil.isNetworkUrl, which accepts only http and
	 * https URLs.
	 */
	private static boolean isWebUrl(String url) {
		return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url);
	}

	@JavascriptInterface
	public void openWebViewActivity(final String url) {
		if (isWebUrl(url)){
			mWebView.loadUrl(url, getHashMap());
		}
	}

	@JavascriptInterface
	public void screenShot() {
		System.out.println("screenShot");
	}

	@JavascriptInterface
	public void share(final String data) {
		System.out.println("share: " + data);
	}

	/**
	 * This overload ignores piTitle and behaves exactly like the one-argument version.
	 */
	@JavascriptInterface
	public void openWebViewActivity(final String url, String piTitle) {
		if (isWebUrl(url)){
			mWebView.loadUrl(url, getHashMap());
		}
	}

	@JavascriptInterface
	public void openHeroDetailActivity(final String enName) {
		// An empty name is ignored; otherwise the name is passed to ActivityHeroDetail as the
		// "enName" extra.
		if (!TextUtils.isEmpty(enName)) {
			Intent intent = new Intent(mActivity, ActivityHeroDetail.class);
			intent.putExtra("enName", enName);
			mActivity.startActivity(intent);
		}
	}

	@JavascriptInterface
	public void getCurrentSnPn(String data) {
	}

	@JavascriptInterface
	public void openZBItemActivity(String data) {
		System.out.println("openZBItemActivity: " + data);
	}

	@JavascriptInterface
	public void openCommentActivity(final String url) {
		// Unlike openWebViewActivity, this loads the URL without the extra headers.
		if(isWebUrl(url))
			mWebView.loadUrl(url);
	}

	@JavascriptInterface
	public void goBack() {
		// Steps back through the WebView history while possible, and closes the activity once
		// there is no earlier page.
		if (mWebView.canGoBack())
			mWebView.goBack();
		else
			mActivity.finish();
	}
	
	@JavascriptInterface
	public void openHeroItemActivity(String data) {
		System.out.println("openHeroItemActivity: " + data);
	}

}
