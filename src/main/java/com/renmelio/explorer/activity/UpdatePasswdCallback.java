/*
 * Handles the change password reply. An error key is shown as a toast and the screen stays open.
 * Otherwise a success toast is shown and the activity finishes.
 */
package com.renmelio.explorer.activity;

import com.open.lua.BaseRequestTarget;
import com.renmelio.explorer.parser.ObjectJsonParser;
import com.renmelio.explorer.utils.ToastUtil;
import com.renmelio.explorer.vo.RequestVo;

import org.json.JSONObject;

/** 修改密码结果：{uid} 或 {error} */
class UpdatePasswdCallback extends BaseRequestTarget {

	private final UpdatePasswdActivity activity;

	UpdatePasswdCallback(UpdatePasswdActivity activity, RequestVo requestVo) {
		super(requestVo);
		// The parser is set on the request here, whatever the caller chose, so the result that
		// onSuccess casts is a JSONObject.
		requestVo.jsonParser = new ObjectJsonParser();
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Object result) {
		JSONObject json = (JSONObject) result;
		// Loading is hidden before both branches, so an error reply also ends the loading state.
		activity.hideLoading();
		if (json.has("error")) {
			ToastUtil.show(activity, json.optString("error"));
		} else {
			ToastUtil.show(activity, "密码修改成功");
			activity.finish();
		}
	}
}
