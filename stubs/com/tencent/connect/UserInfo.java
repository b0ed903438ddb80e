// Stand-in for the QQ sign-in SDK, which is not on the registry.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.Collections;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/** Answers at once with a nickname made from the openid. */
	public void getUserInfo(IUiListener listener) {
		listener.onComplete(new JSONObject(Collections.singletonMap("nickname", "QQ用户" + token.getOpenId())));
	}
}
