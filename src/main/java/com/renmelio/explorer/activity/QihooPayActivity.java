/*
 * Charge screen for QihooPay. On start it shows progress and runs QihooPay.checkPlugin, which
 * reports to UpdateHandler. The pay button requests a pay token for the current user and amount on
 * a background thread through PayStatusTask. onTokenReceived then passes token and secKey to
 * QihooPay.pay. A receiver registered for QihooPay.ACTION_RESULT handles the outcome until
 * onDestroy removes it.
 */
package com.renmelio.explorer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.qihoo.pay.QihooPay;
import com.renmelio.explorer.R;
import com.renmelio.explorer.parser.MapJsonParser;
import com.renmelio.explorer.utils.UserSession;
import com.renmelio.explorer.vo.RequestVo;

import java.io.File;

/**
 * 360支付界面
 */
public class QihooPayActivity extends BaseActivity {

	PayHandler handler;
	/**
	 * Must hold the server's pay token, with secKey alongside it, before onTokenReceived is
	 * called.
	 */
	String token;
	String secKey;
	TextView payStateText;

	private String money;
	private TextView backView;
	private PayResultReceiver receiver;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_qihoo_pay);
	}

	@Override
	protected void initViews() {
		payStateText = (TextView) findViewById(R.id.tv_pay_state);
		backView = (TextView) findViewById(R.id.userCenter_back);
		((TextView) findViewById(R.id.userCenter_title)).setText("360支付");
		backView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void bindListeners() {
		backView.setOnClickListener(this);
		findViewById(R.id.btn_pay).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The amount in yuan as a string, such as "20" from ChargeActivity.
		money = getIntent().getStringExtra("money");
		((TextView) findViewById(R.id.tv_money)).setText("充值金额：" + money + "元");
		handler = new PayHandler(this);
		receiver = new PayResultReceiver(this);
		// Registered here and removed in onDestroy, so results arrive only while this screen
		// exists.
		registerReceiver(receiver, new IntentFilter(QihooPay.ACTION_RESULT));
	}

	@Override
	protected void afterInit() {
		// Progress is shown while the plugin check runs.
		showProgress();
		QihooPay.checkPlugin(this, new UpdateHandler(this));
	}

	@Override
	protected void onViewClicked(View v) {
		// Any other click, which is the back link, closes the screen.
		if (v.getId() != R.id.btn_pay) {
			finish();
			return;
		}
		showLoading();
		RequestVo vo = new RequestVo();
		vo.jsonParser = new MapJsonParser();
		// The token URL comes from preferences or from the resource, with uid and money appended
		// as query parameters, for example ?uid=42&money=20.
		vo.requestUrl = preferences.getString("qihoo_token", getString(R.string.qihoo_token)) + "?uid="
				+ UserSession.getInstance().getUserId() + "&money=" + money;
		vo.context = this;
		// The request runs on a plain thread rather than through RequestManager.
		new Thread(new PayStatusTask(this, vo)).start();
	}

	void onTokenReceived() {
		// Hides the dialog shown by the pay click before the payment UI opens.
		hideLoading();
		QihooPay.pay(this, token, secKey, money);
	}

	/** 安装下载好的支付插件 */
	void installPlugin() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// QihooPay supplies the plugin file path, and the APK MIME type routes the view intent to
		// an installer.
		intent.setDataAndType(Uri.fromFile(new File(QihooPay.getPluginPath(this))),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in initData, before the activity's own teardown.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
