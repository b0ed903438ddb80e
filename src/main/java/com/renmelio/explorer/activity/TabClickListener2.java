package com.renmelio.explorer.activity;

import android.view.View;

class TabClickListener2 implements View.OnClickListener {

	final WebViewActivity activity;
	final int index;

	TabClickListener2(WebViewActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(index);
	}
}
