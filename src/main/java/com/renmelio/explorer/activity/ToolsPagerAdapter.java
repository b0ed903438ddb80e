/*
 * Pager adapter for the tools pages of WebViewActivity, showing the given views in list order
 * through GuidePagerAdapter.
 */
package com.renmelio.explorer.activity;

import android.view.View;

import com.renmelio.explorer.adapter.GuidePagerAdapter;

import java.util.List;

class ToolsPagerAdapter extends GuidePagerAdapter {

	ToolsPagerAdapter(WebViewActivity activity, List<View> list) {
		super(list);
	}
}
