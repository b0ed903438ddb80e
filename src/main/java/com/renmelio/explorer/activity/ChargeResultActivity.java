/*
 * Shows the charge result given by the result extra; only RESULT_SUCCESS and RESULT_PROCESSING get
 * their own text.
 */
package com.renmelio.explorer.activity;

/**
 * 充值结果界面
 */
public class ChargeResultActivity extends PlainActivity {

	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_FAIL = 2;
	public static final int RESULT_PROCESSING = 3;

	@Override
	protected void initData() {
		// A missing extra defaults to RESULT_FAIL.
		int result = getIntent().getIntExtra("result", RESULT_FAIL);
		String msg = getIntent().getStringExtra("msg");
		String text = result == RESULT_SUCCESS ? "充值成功" : result == RESULT_PROCESSING ? "充值处理中" : "充值失败";
		// An optional msg extra is added on a second line.
		setTexts("充值结果", msg == null ? text : text + "\n" + msg);
	}
}
