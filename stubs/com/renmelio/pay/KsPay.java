// Stand-in for the SMS billing SDK: no real billing; answers unpaid (failure) unless a test calls setPaid(true).
package com.renmelio.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class KsPay {

	private static boolean paid;

	private final KsPayListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public KsPay(Context context, KsPayListener listener) {
		this.listener = listener;
	}

	/** 仅供测试 */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public void smsPay(final String channelId, int money, final String uid, String phone, final boolean send, String extra) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!paid) {
					listener.onFailure("短信支付未开通");
				} else if (send) {
					listener.onSuccess();
				} else {
					listener.onTip("10660000", "KS" + channelId + "#" + uid);
				}
			}
		});
	}
}
