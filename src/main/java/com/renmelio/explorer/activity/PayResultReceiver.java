/*
 * Receives the payment result broadcast for QihooPayActivity and reads its integer pay_state
 * extra. It shows a toast and writes the same text into payStateText; only on success does it send
 * a follow-up broadcast.
 */
package com.renmelio.explorer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

class PayResultReceiver extends BroadcastReceiver {

	final QihooPayActivity activity;

	PayResultReceiver(QihooPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The intent must carry extras; if pay_state is absent, getInt gives 0, which falls into
		// the unknown-state branch.
		int payState = bundle.getInt("pay_state");
		// 100 is success, 200 is failure, and any other value is reported as unknown.
		if (payState == 100) {
			Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
			activity.payStateText.setText("支付成功");

			// 发送支付成功广播
			Intent i = new Intent();
			i.putExtra("funid", "user_send_msg_success");
			// Only the success branch sends this action with funid user_send_msg_success; failure
			// and unknown states send nothing.
			i.setAction("com.renmelio.book.user.action");
			context.sendBroadcast(i);
		} else if (payState == 200) {
			Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
			activity.payStateText.setText("支付失败");
		} else {
			Toast.makeText(context, "未知情况", Toast.LENGTH_SHORT).show();
			activity.payStateText.setText("未知情况");
		}
	}
}
