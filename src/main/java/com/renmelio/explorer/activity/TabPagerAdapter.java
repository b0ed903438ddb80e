package com.renmelio.explorer.activity;

import com.renmelio.explorer.adapter.GuidePagerAdapter;

import java.util.List;

class TabPagerAdapter extends GuidePagerAdapter {

	TabPagerAdapter(UserCenterActivty activity, List list) {
		super(list);
	}
}
