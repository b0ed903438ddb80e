/*
 * Pager adapter for the user center tab pages, showing the given views in list order through
 * GuidePagerAdapter.
 */
package com.renmelio.explorer.activity;

import android.view.View;

import com.renmelio.explorer.adapter.GuidePagerAdapter;

import java.util.List;

class TabPagerAdapter extends GuidePagerAdapter {

	TabPagerAdapter(UserCenterActivty activity, List<View> list) {
		super(list);
	}
}
