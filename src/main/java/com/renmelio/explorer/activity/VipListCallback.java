/*
 * Reuses RechargeListCallback's list handling for VIP records, choosing vipListView as the list it
 * fills.
 */
package com.renmelio.explorer.activity;

import android.widget.ListView;

import com.renmelio.explorer.vo.RequestVo;

/** VIP记录 */
class VipListCallback extends RechargeListCallback {

	VipListCallback(UserCenterActivty activity, RequestVo requestVo) {
		super(activity, requestVo);
	}

	@Override
	ListView listView() {
		return activity.vipListView;
	}
}
