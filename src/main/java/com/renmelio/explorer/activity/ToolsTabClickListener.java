/*
 * Click handler for a tools tab header in WebViewActivity. It switches the activity's ViewPager to
 * the page index fixed at construction.
 */
package com.renmelio.explorer.activity;

import android.view.View;

class ToolsTabClickListener implements View.OnClickListener {

	final WebViewActivity activity;
	final int index;

	ToolsTabClickListener(WebViewActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(index);
	}
}
