/*
 * Handles the server reply to a QQ openid token lookup. The body is parsed with the request's own
 * parser. A reply carrying an error key means the openid has no account yet, so the activity is
 * asked to fetch QQ profile data for binding. Any other reply logs in with its uname and uid.
 */
package com.renmelio.explorer.activity;

import com.open.lua.BaseRequestTarget;
import com.renmelio.explorer.utils.LoginUtils;
import com.renmelio.explorer.vo.RequestVo;

import org.json.JSONObject;

import okhttp3.Response;

/** QQ 帐号已绑定则登录，否则取 QQ 资料去绑定 */
class RegisterTokenCallback extends BaseRequestTarget {

	private final QqRegisterListener listener;
	private final String openId;

	RegisterTokenCallback(QqRegisterListener listener, RequestVo requestVo, String openId) {
		super(requestVo);
		this.listener = listener;
		this.openId = openId;
	}

	@Override
	protected void handleSuccess(Response response) {
		JSONObject json;
		try {
			// A parser that yields something other than a JSONObject fails the cast inside this
			// try, so it also ends in fail() and no login.
			json = (JSONObject) LoginUtils.parse(requestVo.jsonParser, response.body().string());
		} catch (Exception e) {
			fail();
			return;
		}
		if (json.has("error")) {
			// fetchQqUserInfo is posted to the UI thread, while login below is called directly on
			// the callback's thread.
			listener.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.activity.fetchQqUserInfo(openId);
				}
			});
		} else {
			listener.activity.login(json.optString("uname"), openId, json.optString("uid"));
		}
	}
}
