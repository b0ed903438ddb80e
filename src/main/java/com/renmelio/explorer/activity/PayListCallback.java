/*
 * Passes the list entry of the parsed consumption-record reply to UserCenterActivty's consume
 * adapter on the main thread.
 */
package com.renmelio.explorer.activity;

import com.open.lua.BaseRequestTarget;
import com.renmelio.explorer.vo.RequestVo;

import java.util.List;
import java.util.Map;

/** 消费记录 */
class PayListCallback extends BaseRequestTarget {

	final UserCenterActivty activity;

	PayListCallback(UserCenterActivty activity, RequestVo requestVo) {
		super(requestVo);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Object result) {
		activity.hideLoading();
		// The parser must produce a Map whose list value is a list of maps; any other shape throws
		// ClassCastException.
		activity.setConsumeAdapter((List<Map>) ((Map) result).get("list"));
	}
}
