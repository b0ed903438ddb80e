/*
 * Registration reply handler that overrides handleSuccess to parse the raw body as a JSONObject on
 * the request thread. This skips the RequestVo's parser and the post to the main thread.
 */
package com.renmelio.explorer.activity;

import com.open.lua.BaseRequestTarget;
import com.renmelio.explorer.utils.ToastUtil;
import com.renmelio.explorer.vo.RequestVo;

import org.json.JSONObject;

import okhttp3.Response;

/** 注册结果：{uid} 成功后立即登录，{error} 提示；name 为 null 时用答复里的 uname */
class RegistCallback extends BaseRequestTarget {

	private final RegestActivity activity;
	private final String name, pass;

	RegistCallback(RegestActivity activity, RequestVo requestVo, String name, String pass) {
		super(requestVo);
		this.activity = activity;
		this.name = name;
		this.pass = pass;
	}

	@Override
	protected void handleSuccess(Response response) {
		JSONObject json;
		try {
			// Read errors and invalid JSON both end in fail().
			json = new JSONObject(response.body().string());
		} catch (Exception e) {
			fail();
			return;
		}
		// An error key alone decides failure; otherwise login gets the reply's uid, the given name
		// (or the reply's uname when name is null) and the stored pass.
		if (json.has("error")) {
			activity.hideLoading();
			ToastUtil.show(activity, json.optString("error"));
		} else {
			// login 是同步请求，留在请求线程上
			activity.login(name == null ? json.optString("uname") : name, pass, json.optString("uid"));
		}
	}
}
