/*
 * Methods callable from WebView JavaScript through @JavascriptInterface.
 */
package com.renmelio.explorer.activity;

import android.content.Intent;
import android.webkit.JavascriptInterface;

class LocalJsInterface {

	final WebViewActivity activity;

	LocalJsInterface(WebViewActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void send(String action) {
		// The action is appended to the app prefix, so send("refreshpage") broadcasts
		// com.renmelio.explorer.refreshpage.
		activity.sendBroadcast(new Intent("com.renmelio.explorer." + action));
	}

	@JavascriptInterface
	public void showTips(String url) {
		// JavaScript calls arrive off the UI thread, so the URL is passed through the activity's
		// handler as a message with what 0.
		activity.handler.obtainMessage(0, url).sendToTarget();
	}
}
