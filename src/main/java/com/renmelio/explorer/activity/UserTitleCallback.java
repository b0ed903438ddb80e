package com.renmelio.explorer.activity;

import com.open.lua.BaseRequestTarget;
import com.renmelio.explorer.vo.RequestVo;

import java.util.List;
import java.util.Map;

/** 用户头衔 */
class UserTitleCallback extends BaseRequestTarget {

	final UserCenterActivty activity;

	UserTitleCallback(UserCenterActivty activity, RequestVo requestVo) {
		super(requestVo);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Object result) {
		activity.hideLoading();
		List<Map> list = (List<Map>) ((Map) result).get("list");
		activity.honorListView.setAdapter(new ConsumeAdapter(activity, list));
	}
}
