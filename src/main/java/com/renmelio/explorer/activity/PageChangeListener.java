/*
 * Slides UserCenterActivty's cursor image under the selected tab over 300 ms.
 */
package com.renmelio.explorer.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** 切换记录页时移动下划线 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final UserCenterActivty activity;

	PageChangeListener(UserCenterActivty activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int index) {
		// One tab step is the cursor width plus the offset on both sides; offset 20 and width 60
		// give 100 pixels, so tab 2 sits at 200.
		int step = activity.cursorOffset * 2 + activity.cursorWidth;
		Animation animation = new TranslateAnimation(step * activity.currentTab, step * index, 0, 0);
		// fillAfter keeps the cursor at its end position, which is where the next animation starts
		// from.
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.cursorImage.startAnimation(animation);
		// Updated after the animation starts, so the start position still used the old tab.
		activity.currentTab = index;
	}
}
