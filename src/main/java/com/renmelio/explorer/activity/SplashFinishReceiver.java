/*
 * When the broadcast arrives, it marks first_use as false in SplashActivity's preferences. It then
 * opens WebViewActivity, adding splashUrl as the "url" extra when one is set, and finishes the
 * splash screen with the next-page animation.
 */
package com.renmelio.explorer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.util.SharedPreferenceUtil;
import com.renmelio.explorer.R;

class SplashFinishReceiver extends BroadcastReceiver {

	final SplashActivity activity;

	SplashFinishReceiver(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferenceUtil.SharedPreferencePutBoolean(activity.preferences, "first_use", false);
		Intent i = new Intent(activity.getApplicationContext(), WebViewActivity.class);
		// When there is no splashUrl, WebViewActivity is started without a url extra.
		if (activity.splashUrl != null) {
			i.putExtra("url", activity.splashUrl);
		}
		activity.startActivity(i);
		// The transition is applied right after startActivity, so it affects this switch of
		// screens.
		activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		activity.finish();
	}
}
