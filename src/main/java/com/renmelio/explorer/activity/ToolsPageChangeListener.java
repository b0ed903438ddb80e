/*
 * Slides the tab cursor under the tools pager when a page is selected. It animates from the
 * cursor's last position to the new one and stores the end, so the next move starts there.
 */
package com.renmelio.explorer.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ToolsPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final WebViewActivity activity;

	ToolsPageChangeListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int index) {
		// Each tab spans cursorWidth plus twice cursorOffset. For example, width 100 and offset 20
		// put page 2 at 2 * (40 + 100) = 280 px.
		int end = index * (activity.cursorOffset * 2 + activity.cursorWidth);
		Animation animation = new TranslateAnimation(activity.cursorStart, end, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.cursor.startAnimation(animation);
		activity.cursorStart = end;
	}
}
