/*
 * Click handler for a user center tab header. Pressing it switches the activity's ViewPager to the
 * page index fixed at construction.
 */
package com.renmelio.explorer.activity;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final UserCenterActivty activity;
	final int index;

	TabClickListener(UserCenterActivty activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(index);
	}
}
