package com.renmelio.explorer.activity;

import com.open.lua.BaseRequestTarget;
import com.renmelio.explorer.utils.ToastUtil;
import com.renmelio.explorer.vo.RequestVo;

import org.json.JSONObject;

import okhttp3.Response;

/** QQ 绑定结果：{uid, uname} 后登录，{error} 提示 */
class BindUserCallback extends BaseRequestTarget {

	private final RegestActivity activity;

	BindUserCallback(RegestActivity activity, RequestVo requestVo) {
		super(requestVo);
		this.activity = activity;
	}

	@Override
	protected void handleSuccess(Response response) {
		JSONObject json;
		try {
			json = new JSONObject(response.body().string());
		} catch (Exception e) {
			fail();
			return;
		}
		if (json.has("error")) {
			activity.hideLoading();
			ToastUtil.show(activity, json.optString("error"));
		} else {
			activity.login(json.optString("uname"), "", json.optString("uid"));
		}
	}
}
