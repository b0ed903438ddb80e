/*
 * Base for one-text screens. It inflates activity_plain and shows a back link that finishes the
 * screen. It leaves initData to subclasses, which call setTexts to fill in the title and the body.
 */
package com.renmelio.explorer.activity;

import android.view.View;
import android.widget.TextView;

import com.renmelio.explorer.R;

/** 只有标题栏和一段文字的界面 */
abstract class PlainActivity extends BaseActivity {

	TextView contentText;
	private TextView backView;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_plain);
	}

	@Override
	protected void initViews() {
		contentText = (TextView) findViewById(R.id.tv_content);
		backView = (TextView) findViewById(R.id.userCenter_back);
		backView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void bindListeners() {
		backView.setOnClickListener(this);
	}

	@Override
	protected void afterInit() {
	}

	@Override
	protected void onViewClicked(View v) {
		if (v.getId() == R.id.userCenter_back) {
			finish();
		}
	}

	/**
	 * Relies on initViews having set contentText, which holds when a subclass calls it from
	 * initData.
	 */
	void setTexts(String title, String content) {
		((TextView) findViewById(R.id.userCenter_title)).setText(title);
		contentText.setText(content);
	}
}
