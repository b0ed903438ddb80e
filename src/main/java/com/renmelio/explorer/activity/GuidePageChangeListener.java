/*
 * Keeps SplashActivity's current index and its checked indicator button in step with the selected
 * pager page; galleryButtons needs one entry per page.
 */
package com.renmelio.explorer.activity;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final SplashActivity activity;

	GuidePageChangeListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentIndex = position;
		activity.galleryGroup.check(activity.galleryButtons[position].getId());
	}
}
