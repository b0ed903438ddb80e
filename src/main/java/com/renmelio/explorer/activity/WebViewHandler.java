/*
 * Main thread handler that shows a tips popup at the activity's stored downX and downY point,
 * using the message's obj string as the text.
 */
package com.renmelio.explorer.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WebViewHandler extends Handler {

	final WebViewActivity activity;

	WebViewHandler(WebViewActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.showTipsPopup((int) activity.downX, (int) activity.downY, (String) msg.obj);
	}
}
