/*
 * Reuses RechargeListCallback's list handling for honor titles, choosing honorListView as the list
 * it fills.
 */
package com.renmelio.explorer.activity;

import android.widget.ListView;

import com.renmelio.explorer.vo.RequestVo;

/** 头衔 */
class UserTitleCallback extends RechargeListCallback {

	UserTitleCallback(UserCenterActivty activity, RequestVo requestVo) {
		super(activity, requestVo);
	}

	@Override
	ListView listView() {
		return activity.honorListView;
	}
}
