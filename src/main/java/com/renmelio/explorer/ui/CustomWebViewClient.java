/*
 * Keeps link navigation inside the WebView. After each page finishes, it ends the activity's
 * refresh state, adds the page to history, and broadcasts whether back and forward are possible.
 */
package com.renmelio.explorer.ui;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renmelio.explorer.activity.WebViewActivity;
import com.renmelio.explorer.utils.BookmarkDb;
import com.renmelio.explorer.vo.History;

public class CustomWebViewClient extends WebViewClient {

	final Context context;
	final WebViewActivity activity;

	public CustomWebViewClient(Context context, WebViewActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL in the same view and returning true keeps every followed link in this
		// WebView.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.onRefreshDone();
		// Each finished load adds a history row, reloads included, because the database table has
		// no uniqueness rule.
		new BookmarkDb(context).addHistory(new History(view.getTitle(), url));
		boolean back = view.canGoBack();
		boolean forward = view.canGoForward();
		// the action names what is possible; the extras also carry "neither"
		Intent intent = new Intent("com.renmelio.explorer.can.go." + (forward ? (back ? "forward.back" : "forward") : "back"));
		intent.putExtra("back", back);
		intent.putExtra("forward", forward);
		context.sendBroadcast(intent);
	}
}
