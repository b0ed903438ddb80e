package com.renmelio.explorer.activity;

import android.view.View;
import android.widget.TextView;

import com.renmelio.explorer.R;

/**
 * 充值结果界面
 */
public class ChargeResultActivity extends BaseActivity {

	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_FAIL = 2;
	public static final int RESULT_PROCESSING = 3;

	private TextView backView;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_charge_result);
	}

	@Override
	protected void initViews() {
		backView = (TextView) findViewById(R.id.userCenter_back);
		((TextView) findViewById(R.id.userCenter_title)).setText("充值结果");
		backView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void bindListeners() {
		backView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		int result = getIntent().getIntExtra("result", RESULT_FAIL);
		String text = result == RESULT_SUCCESS ? "充值成功" : result == RESULT_PROCESSING ? "充值处理中" : "充值失败";
		((TextView) findViewById(R.id.tv_result)).setText(text);
		((TextView) findViewById(R.id.tv_msg)).setText(getIntent().getStringExtra("msg"));
	}

	@Override
	protected void afterInit() {
	}

	@Override
	protected void onViewClicked(View v) {
		finish();
	}
}
