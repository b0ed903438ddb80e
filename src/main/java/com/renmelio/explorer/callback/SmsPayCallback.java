/*
 * Forwards SMS payment events from the pay library to SmsSendActivity: the tip with phone and
 * content, success, and the processing and failure messages.
 */
package com.renmelio.explorer.callback;

import com.renmelio.explorer.activity.SmsSendActivity;
import com.renmelio.pay.KsPayListener;

public class SmsPayCallback implements KsPayListener {

	private final SmsSendActivity activity;

	public SmsPayCallback(SmsSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTip(String phone, String content) {
		activity.showPayTip(phone, content);
	}

	@Override
	public void onSuccess() {
		activity.showSuccessResult();
	}

	@Override
	public void onProcessing(String msg) {
		activity.showProcessingResult(msg);
	}

	@Override
	public void onFailure(String msg) {
		activity.showFailResult(msg);
	}
}
