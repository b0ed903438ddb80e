// Stand-in for the QQ sign-in SDK, which is not on the registry.
// A session (the openid of the signed-in user) per app id, opened by Tencent.loginWithOEM.
package com.tencent.connect.auth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QQAuth {

	private static final Map<String, String> sessions = new HashMap<String, String>();

	private final String appId;

	private QQAuth(String appId) {
		this.appId = appId;
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(appId);
	}

	public void setOpenId(String openId) {
		sessions.put(appId, openId);
	}

	public boolean isSessionValid() {
		return sessions.containsKey(appId);
	}

	public void logout(Context context) {
		sessions.remove(appId);
	}

	public QQToken getQQToken() {
		return new QQToken(sessions.get(appId));
	}
}
