/*
 * Runs off the main thread and makes a blocking request through LoginUtils.request. On status 0 it
 * stores token and seckey on QihooPayActivity; otherwise it posts code 222 with the status. The
 * message goes to activity.handler, so PayHandler reacts on that handler's thread.
 */
package com.renmelio.explorer.activity;

import android.os.Message;

import com.renmelio.explorer.utils.LoginUtils;
import com.renmelio.explorer.utils.ToastUtil;
import com.renmelio.explorer.vo.RequestVo;

import java.util.Map;

class PayStatusTask implements Runnable {

	final QihooPayActivity activity;
	private final RequestVo vo;

	PayStatusTask(QihooPayActivity activity, RequestVo vo) {
		this.activity = activity;
		this.vo = vo;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		// A null map stands for a failed request and is handled in the else branch without posting
		// a message.
		Map<String, Object> map = (Map<String, Object>) LoginUtils.request(vo);
		if (map != null) {
			Integer status = (Integer) map.get("status");
			Message msg = activity.handler.obtainMessage();
			// Status 0 is success; any other value, for example -10003, travels in arg1 so
			// PayHandler can pick its text.
			if (status == 0) {
				msg.what = 111;
				// token and secKey are written before sendToTarget, so they are already set when
				// onTokenReceived runs.
				activity.token = (String) map.get("token");
				activity.secKey = (String) map.get("seckey");
			} else {
				msg.what = 222;
				msg.arg1 = status;
			}
			msg.sendToTarget();
		} else {
			activity.hideLoading();
			ToastUtil.show(activity.context, "网络请求错误,请稍后重试!");
		}
	}
}
