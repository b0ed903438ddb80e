/*
 * Charge screen where the user enters a phone number, picks an amount of 10, 20 or 50, and chooses
 * SMS or QihooPay payment. Both pay buttons share one click path. It checks the phone field, maps
 * the checked radio button to an amount and starts the matching payment screen with that amount.
 */
package com.renmelio.explorer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renmelio.explorer.R;
import com.renmelio.explorer.utils.ToastUtil;
import com.renmelio.pay.ChannelData;

/**
 * 充值界面：短信支付或360支付
 */
public class ChargeActivity extends BaseActivity {

	/**
	 * Indexed by the position of the checked button among moneyGroup's children, so the group's
	 * child order must match this array.
	 */
	private static final int[] MONEYS = { 10, 20, 50 };

	private EditText phoneInput;
	private RadioGroup moneyGroup;
	private TextView backView;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_charge);
	}

	@Override
	protected void initViews() {
		phoneInput = (EditText) findViewById(R.id.et_phone);
		moneyGroup = (RadioGroup) findViewById(R.id.rg_money);
		backView = (TextView) findViewById(R.id.userCenter_back);
		((TextView) findViewById(R.id.userCenter_title)).setText("充值");
		backView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void bindListeners() {
		backView.setOnClickListener(this);
		findViewById(R.id.btn_sms_pay).setOnClickListener(this);
		findViewById(R.id.btn_qihoo_pay).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void afterInit() {
	}

	@Override
	protected void onViewClicked(View v) {
		// Back is handled first, so it needs no phone number.
		if (v.getId() == R.id.userCenter_back) {
			finish();
			return;
		}
		String phone = phoneInput.getText().toString().trim();
		// Only emptiness after trimming is checked, not the number's format.
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(context, "请输入手机号码");
			return;
		}
		// For example, with the second radio button checked, indexOfChild returns 1 and money is
		// 20.
		int money = MONEYS[moneyGroup.indexOfChild(findViewById(moneyGroup.getCheckedRadioButtonId()))];
		Intent intent;
		if (v.getId() == R.id.btn_sms_pay) {
			intent = new Intent(context, SmsSendActivity.class);
			// SMS payment gets the amount both as a string and as an int inside ChannelData, plus
			// the phone number.
			intent.putExtra("channel", new ChannelData(String.valueOf(money), money));
			intent.putExtra("phone", phone);
		} else {
			intent = new Intent(context, QihooPayActivity.class);
			// The QihooPay screen only gets the amount, as a string such as "20".
			intent.putExtra("money", String.valueOf(money));
		}
		startActivity(intent);
	}
}
