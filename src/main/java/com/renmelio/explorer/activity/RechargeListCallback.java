/*
 * Fills a record list with a ConsumeAdapter built from the list entry of the parsed reply, on the
 * main thread.
 */
package com.renmelio.explorer.activity;

import android.widget.ListView;

import com.open.lua.BaseRequestTarget;
import com.renmelio.explorer.vo.RequestVo;

import java.util.List;
import java.util.Map;

/** 充值记录；VIP记录和头衔的回调只换列表 */
class RechargeListCallback extends BaseRequestTarget {

	final UserCenterActivty activity;

	RechargeListCallback(UserCenterActivty activity, RequestVo requestVo) {
		super(requestVo);
		this.activity = activity;
	}

	/**
	 * The list view is chosen through this method, so a subclass can send the same data to another
	 * list.
	 */
	ListView listView() {
		return activity.rechargeListView;
	}

	@Override
	protected void onSuccess(Object result) {
		activity.hideLoading();
		// The reply must be a Map whose list value is a List of maps.
		listView().setAdapter(new ConsumeAdapter(activity, (List<Map>) ((Map) result).get("list")));
	}
}
