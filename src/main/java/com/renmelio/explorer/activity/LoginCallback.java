/*
 * Handles the login reply on the main thread. It hides the loading dialog, then either shows the
 * server's error in a toast or hands the fields to onLoggedIn.
 */
package com.renmelio.explorer.activity;

import com.open.lua.BaseRequestTarget;
import com.renmelio.explorer.utils.ToastUtil;
import com.renmelio.explorer.vo.RequestVo;

import org.json.JSONObject;

/** 登录结果：{uid, uname, token} 或 {error} */
class LoginCallback extends BaseRequestTarget {

	private final LoginActivity activity;

	LoginCallback(LoginActivity activity, RequestVo requestVo) {
		super(requestVo);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Object result) {
		JSONObject json = (JSONObject) result;
		activity.hideLoading();
		// An error key wins even when uid is present, and a reply with neither key shows the
		// default failure text.
		if (json.has("error") || !json.has("uid")) {
			ToastUtil.show(activity, json.optString("error", "登录失败"));
		} else {
			// A missing uname or token becomes an empty string through optString.
			activity.onLoggedIn(json.optString("uid"), json.optString("uname"), json.optString("token"));
		}
	}
}
