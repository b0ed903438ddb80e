/*
 * WebView subclass with no added behavior. Only the Context constructor is declared, so layout
 * inflation, which needs an AttributeSet constructor, cannot create it.
 */
package com.renmelio.explorer.ui;

import android.content.Context;
import android.webkit.WebView;

public class RenmelioWebView extends WebView {

	public RenmelioWebView(Context context) {
		super(context);
	}
}
