// Stand-in for the QQ sign-in SDK, which is not on the registry.
// Signing in always succeeds at once with an openid made from the app id and opens the QQAuth session.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQAuth;

import org.json.JSONObject;

import java.util.Collections;

public class Tencent {

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void loginWithOEM(Activity activity, String scope, IUiListener listener, String registerChannel,
			String installChannel, String businessId) {
		String openId = "qq_" + Integer.toHexString(appId.hashCode());
		QQAuth.createInstance(appId, activity).setOpenId(openId);
		listener.onComplete(new JSONObject(Collections.singletonMap("openid", openId)));
	}
}
