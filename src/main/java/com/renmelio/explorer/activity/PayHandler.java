/*
 * Turns the codes posted by PayStatusTask into actions on QihooPayActivity. Code 111 calls
 * onTokenReceived. Code 222 hides the loading indicator and shows a toast chosen from the server
 * status carried in arg1.
 */
package com.renmelio.explorer.activity;

import android.os.Handler;
import android.os.Message;

import com.renmelio.explorer.R;
import com.renmelio.explorer.utils.ToastUtil;

class PayHandler extends Handler {

	final QihooPayActivity activity;

	PayHandler(QihooPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 111:
			activity.onTokenReceived();
			break;
		case 222:
			activity.hideLoading();
			// arg1 holds the nonzero status from PayStatusTask; -10001 to -10003 have their own
			// texts, and any other value, for example 5, shows the generic net_error string.
			switch (msg.arg1) {
			case -10003:
				ToastUtil.show(activity.context, "订单已经存在!");
				break;
			case -10002:
				ToastUtil.show(activity.context, "调用API出错，请重试!");
				break;
			case -10001:
				ToastUtil.show(activity.context, "请求参数不正确，请重试!");
				break;
			default:
				ToastUtil.show(activity.context, R.string.net_error);
				break;
			}
			break;
		default:
			break;
		}
	}
}
