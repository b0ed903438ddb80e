package com.renmelio.explorer.activity;

import com.renmelio.explorer.adapter.GuidePagerAdapter;

import java.util.List;

class ToolsPagerAdapter extends GuidePagerAdapter {

	@SuppressWarnings("unchecked")
	ToolsPagerAdapter(WebViewActivity activity, List list) {
		super(list);
	}
}
