/*
 * Exercises two payment flows, with each pay library switched by its static setPaid flag. SMS
 * payment goes from ChargeActivity to SmsSendActivity to ChargeResultActivity, each screen built
 * from the intent the previous one started. The Qihoo screen requests /qihoo_token from the
 * scripted API and reports the outcome as a toast.
 */
package com.renmelio.explorer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.pay.QihooPay;
import com.renmelio.explorer.R;
import com.renmelio.pay.ChannelData;
import com.renmelio.pay.KsPay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	/**
	 * The paid flag is static, so it is cleared after each test to keep it from carrying into
	 * later tests.
	 */
	@After
	public void tearDown() {
		KsPay.setPaid(false);
	}

	/**
	 * Settles first so that an activity started from an answer or a posted callback is seen too.
	 * Returns null when nothing was started.
	 */
	private static Intent next(Activity a) throws Exception {
		Api.settle();
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void smsChargeFailsUnpaidAndSucceedsWhenPaid() throws Exception {
		KsPay.setPaid(false);
		ChargeActivity c = Robolectric.setupActivity(ChargeActivity.class);
		c.findViewById(R.id.btn_sms_pay).performClick();
		// An empty phone field starts nothing and only shows a toast.
		assertNull(next(c));
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.et_phone)).setText("13800000000");
		c.findViewById(R.id.btn_sms_pay).performClick();
		Intent sms = next(c);
		assertEquals(SmsSendActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals("13800000000", sms.getStringExtra("phone"));
		// The serialized channel extra must carry a money amount of 10.
		assertEquals(10, ((ChannelData) sms.getSerializableExtra("channel")).getMoney());
		Intent result = next(Robolectric.buildActivity(SmsSendActivity.class, sms).setup().get());
		assertEquals(ChargeResultActivity.class.getName(), result.getComponent().getClassName());
		ChargeResultActivity r = Robolectric.buildActivity(ChargeResultActivity.class, result).setup().get();
		assertEquals("充值失败\n短信支付未开通", text(r, R.id.tv_content));
		KsPay.setPaid(true);
		// A fresh SmsSendActivity is built from the same intent so that it runs with the paid flag
		// now set.
		SmsSendActivity s = Robolectric.buildActivity(SmsSendActivity.class, sms).setup().get();
		Api.settle();
		assertTrue(text(s, R.id.sms_tv_msg).contains("13800000000"));
		s.findViewById(R.id.sms_btn_send).performClick();
		assertEquals(ChargeResultActivity.RESULT_SUCCESS, next(s).getIntExtra("result", 0));
	}

	@Test
	public void qihooPayReportsUnpaidAndExistingOrder() throws Exception {
		Api.reset();
		QihooPay.setPaid(false);
		QihooPayActivity a = Robolectric.buildActivity(QihooPayActivity.class, new Intent().putExtra("money", "10")).setup().get();
		Api.settle();
		assertEquals("已经是最新的版本了", ShadowToast.getTextOfLatestToast());
		// an answer after the screen is gone
		new UpdateHandler(null).handleMessage(Message.obtain(null, 2));
		Api.answers.put("/qihoo_token", "{\"status\":0,\"token\":\"t\",\"seckey\":\"k\"}");
		pay(a, "支付失败");
		assertEquals("支付失败", a.payStateText.getText().toString());
		Api.answers.put("/qihoo_token", "{\"status\":-10003}");
		pay(a, "订单已经存在!");
	}

	// PayStatusTask runs on a plain Thread: wait for its effect
	private static void pay(QihooPayActivity a, String toast) throws Exception {
		a.findViewById(R.id.btn_pay).performClick();
		// Waits up to 300 rounds of 10 ms plus a settle for the expected toast, because the token
		// request and the status thread finish at no fixed time.
		for (int i = 0; !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
			assertTrue(i < 300);
			Thread.sleep(10);
			Api.settle();
		}
		// Api.request drops any other recorded requests it passes, so this consumes everything up
		// to the token call.
		assertTrue(Api.request("/qihoo_token").getPath().contains("money=10"));
	}
}
