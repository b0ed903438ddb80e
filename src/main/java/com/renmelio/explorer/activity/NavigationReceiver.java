/*
 * Turns broadcasts whose actions start with com.renmelio.explorer., such as those sent by
 * LocalJsInterface.send, into WebViewActivity navigation. It can open the charge, login or VIP
 * screens, reload the page or load the intro URL. It also updates the back and forward arrows.
 */
package com.renmelio.explorer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renmelio.explorer.R;

class NavigationReceiver extends BroadcastReceiver {

	final WebViewActivity activity;

	NavigationReceiver(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Strips the shared prefix, so com.renmelio.explorer.to.fee becomes to.fee.
		String action = intent.getAction().substring("com.renmelio.explorer.".length());
		if ("to.fee".equals(action)) {
			activity.openCharge();
		} else if ("to.intro".equals(action)) {
			// Loads the URL the activity was started with.
			activity.webView.loadUrl(activity.getIntent().getStringExtra("url"));
		} else if ("to.usercenter".equals(action)) {
			// the person-centre button lives in a pager page that may not be attached yet
			View button = new View(activity);
			// The detached view only carries the id that onViewClicked dispatches on.
			button.setId(R.id.btn_person_center);
			activity.onViewClicked(button);
		} else if ("to.login".equals(action)) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		} else if ("to.openvip".equals(action)) {
			activity.startActivity(new Intent(activity, OpenVipActivity.class));
		} else if ("refreshpage".equals(action)) {
			activity.webView.reload();
		} else if (action.startsWith("can.go.")) {
			// without extras the action name tells what is possible
			boolean back = intent.getBooleanExtra("back", action.endsWith("back"));
			boolean forward = intent.getBooleanExtra("forward", action.contains("forward"));
			// Disabled arrows are shown gray and made unclickable.
			activity.backButton.setImageResource(back ? R.drawable.arrow_left_white : R.drawable.arrow_left_gray);
			activity.backButton.setClickable(back);
			activity.nextButton.setImageResource(forward ? R.drawable.arrow_right_white : R.drawable.arrow_right_gray);
			activity.nextButton.setClickable(forward);
		}
	}
}
