/*
 * Handles the QQ SDK login reply for LoginActivity. When the JSON has an openid, it builds a token
 * URL and queues a LoginTokenCallback on RequestManager, passing the openid along. The base URL is
 * the one saved under "getToken" in preferences, or the getToken string resource if none is saved.
 * onJsonResult runs after every reply; errors and cancels do nothing.
 */
package com.renmelio.explorer.activity;

import com.renmelio.explorer.R;
import com.renmelio.explorer.parser.ObjectJsonParser;
import com.renmelio.explorer.utils.RequestManager;
import com.renmelio.explorer.vo.RequestVo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements IUiListener {

	final LoginActivity activity;

	QqLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object result) {
		try {
			JSONObject obj = (JSONObject) result;
			// A reply without openid sends no request but still reaches onJsonResult below.
			if (obj.has("openid")) {
				String openId = obj.getString("openid");
				RequestVo requestVo = new RequestVo();
				String qqurl = activity.preferences.getString("getToken", null);
				// The openid is appended directly to the chosen base, so the base must end exactly
				// where the id belongs.
				if (qqurl == null) {
					requestVo.requestUrl = activity.getString(R.string.getToken)
							+ openId;
				} else {
					requestVo.requestUrl = qqurl + openId;
				}
				requestVo.context = activity;
				requestVo.jsonParser = new ObjectJsonParser();
				RequestManager.getInstance().execute(new LoginTokenCallback(this, requestVo, openId));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs whether or not a request was queued, including after a JSONException; the
		// result is cast to JSONObject again.
		onJsonResult((JSONObject) result);

	}

	/**
	 * Empty hook; a subclass can override it to see the raw login JSON.
	 */
	protected void onJsonResult(JSONObject json) {
	}

	@Override
	public void onError(UiError ue) {
	}

	@Override
	public void onCancel() {
	}
}
