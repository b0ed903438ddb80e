/*
 * Mirrors page load progress in the activity's progress bar. The bar is hidden once progress
 * reaches 100 and shown for any lower value, so a new load brings it back.
 */
package com.renmelio.explorer.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renmelio.explorer.activity.WebViewActivity;

public class CustomChromeClient extends WebChromeClient {

	final WebViewActivity activity;

	public CustomChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		activity.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
	}
}
