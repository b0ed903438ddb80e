/*
 * Runs an SMS recharge for a channel passed in the launching intent. initData creates a KsPay
 * client wired to an SmsPayCallback and calls smsPay once with the flag false, and the send button
 * calls it again with the flag true. The public show* methods each clear the loading indicator:
 * showPayTip shows the instructions, and the other three forward an outcome to
 * ChargeResultActivity and close this screen.
 */
package com.renmelio.explorer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renmelio.explorer.R;
import com.renmelio.explorer.callback.SmsPayCallback;
import com.renmelio.explorer.pay.PayClientFactory;
import com.renmelio.explorer.utils.PhoneUtils;
import com.renmelio.explorer.utils.UserSession;
import com.renmelio.pay.ChannelData;
import com.renmelio.pay.KsPay;

/**
 * 发送短信充值界面
 */
public class SmsSendActivity extends BaseActivity {

	private ChannelData channel;
	private String phone;
	private String userPhone;
	private Button sendButton;
	private TextView msgView;
	private SmsPayCallback payCallback;
	private KsPay payClient;

	/**
	 * The three %s slots are filled in order with the intent's phone number, the SMS content and
	 * the number to send it to.
	 */
	private String chargeTipTemplate = "充值提示：\n请使用手机%s完成以下操作，即可完成充值:\n"
			+ "一、编辑短信%s到%s。\n" + "二、您会收到确认短信。\n" + "三、按短信提示进行回复，确认付费。";

	private Button backButton;

	@Override
	protected void initViews() {
		sendButton = (Button) findViewById(R.id.sms_btn_send);
		backButton = (Button) findViewById(R.id.charge_title_back);
		msgView = (TextView) findViewById(R.id.sms_tv_msg);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_sms);
	}

	@Override
	protected void initData() {

		channel = (ChannelData) getIntent().getSerializableExtra("channel");
		phone = getIntent().getStringExtra("phone");

		// Reads the device's own number; when it is empty, the send button falls back to the phone
		// number from the intent.
		userPhone = new PhoneUtils().getPhoneNumber(this);

		payCallback = new SmsPayCallback(this);
		payClient = new PayClientFactory(SmsSendActivity.this).create(payCallback);

		showLoading();
		// Fires immediately on entry with the flag false, while the loading indicator is shown.
		// The same call with true is made only when the user presses send.
		payClient.smsPay(channel.getId(), channel.getMoney(), UserSession.getInstance().getUserId(), phone, false, null);
	}

	@Override
	protected void afterInit() {

	}
	
	public void showPayTip(String phone,String target){
		hideLoading();
		// this.phone is the intent field, while the phone parameter fills the last slot. So a call
		// of showPayTip("106", "A1") tells the user of the intent number to text "A1" to "106".
		String tip = String.format(chargeTipTemplate, this.phone,target,phone);
		System.out.println(tip);
		msgView.setText(tip);
	}
	
	public void showFailResult(String message){
		hideLoading();
		Intent intent = new Intent(SmsSendActivity.this, ChargeResultActivity.class);
		intent.putExtra("result", ChargeResultActivity.RESULT_FAIL);
		// Concatenating with "" turns a null message into the text "null" instead of storing a
		// null extra.
		intent.putExtra("msg", message + "");
		startActivity(intent);
		finish();
	}
	
	public void showSuccessResult(){
		hideLoading();
		Intent intent = new Intent(SmsSendActivity.this, ChargeResultActivity.class);
		intent.putExtra("result", ChargeResultActivity.RESULT_SUCCESS);
		startActivity(intent);
		finish();
	}
	
	public void showProcessingResult(String message){
		hideLoading();
		Intent intent = new Intent(SmsSendActivity.this, ChargeResultActivity.class);
		intent.putExtra("result", ChargeResultActivity.RESULT_PROCESSING);
		intent.putExtra("msg", message + "");
		startActivity(intent);
		finish();
	}

	@Override
	protected void bindListeners() {
		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onViewClicked(View v) {
		switch (v.getId()) {
		case R.id.sms_btn_send:
			// Prefers the device's own number over the one from the intent whenever the device
			// reports one.
			String target = TextUtils.isEmpty(userPhone) ? phone : userPhone;
			showLoading();
			payClient.smsPay(channel.getId(), channel.getMoney(), UserSession.getInstance().getUserId(), target, true, null);
			break;
		case R.id.charge_title_back:
			finish();
		default:
			break;
		}
	}

}
