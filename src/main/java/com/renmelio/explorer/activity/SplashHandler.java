/*
 * Moves SplashActivity on when it has no splashUrl: to WebViewActivity if LoginUtils reports a
 * network, otherwise to NoNetActivity. When splashUrl is set, a message here does nothing, and
 * leaving the screen is done by SplashFinishReceiver.
 */
package com.renmelio.explorer.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.renmelio.explorer.R;
import com.renmelio.explorer.utils.LoginUtils;

class SplashHandler extends Handler {

	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		/** 无启动页地址时，按网络状态进入主页或无网络页 */
		if (activity.splashUrl == null) {
			// The message's what and contents are never read; any message received triggers this
			// check.
			if (LoginUtils.isNetworkAvailable(activity.context)) {
				Intent i = new Intent(activity.getApplicationContext(), WebViewActivity.class);
				activity.startActivity(i);
				activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				activity.finish();
			} else {
				Intent i = new Intent(activity.getApplicationContext(), NoNetActivity.class);
				activity.startActivity(i);
				activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				// Both branches finish the splash activity, so pressing back does not return to
				// it.
				activity.finish();
			}
		}
	}
}
