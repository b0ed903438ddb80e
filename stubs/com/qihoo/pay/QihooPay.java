// Stand-in for the 360 pay plugin: plugin check answers "newest"; pay broadcasts ACTION_RESULT with
// pay_state 200 (failure) unless a test calls setPaid(true), then 100.
package com.qihoo.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.io.File;

public class QihooPay {

	public static final String ACTION_RESULT = "com.qihoo.pay.action.RESULT";

	private static boolean paid;

	/** 仅供测试 */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void checkPlugin(Context context, Handler handler) {
		handler.obtainMessage(2, "newest").sendToTarget();
	}

	public static String getPluginPath(Context context) {
		return new File(context.getCacheDir(), "qihoo_pay_plugin.apk").getPath();
	}

	public static void pay(Context context, String token, String secKey, String money) {
		Intent intent = new Intent(ACTION_RESULT);
		intent.setPackage(context.getPackageName());
		intent.putExtra("pay_state", paid ? 100 : 200);
		context.sendBroadcast(intent);
	}
}
