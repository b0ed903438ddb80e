/*
 * Tencent UI listener that passes the openId it was built with, plus the nickname field of the
 * result, to RegestActivity.bindQqUser.
 */
package com.renmelio.explorer.activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/** 取到 QQ 昵称后绑定新帐号 */
class QqUserInfoCallback implements IUiListener {

	private final RegestActivity activity;
	private final String openId;

	QqUserInfoCallback(RegestActivity activity, String openId) {
		this.activity = activity;
		this.openId = openId;
	}

	@Override
	public void onComplete(Object result) {
		// A missing nickname becomes an empty string, and errors and cancels do nothing, so no
		// binding happens in those cases.
		activity.bindQqUser(openId, ((JSONObject) result).optString("nickname"));
	}

	@Override
	public void onError(UiError ue) {
	}

	@Override
	public void onCancel() {
	}
}
