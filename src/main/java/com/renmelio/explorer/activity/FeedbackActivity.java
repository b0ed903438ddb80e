/*
 * Plain page with a fixed feedback title and a message that points to the message board.
 */
package com.renmelio.explorer.activity;

/** 意见反馈 */
public class FeedbackActivity extends PlainActivity {

	@Override
	protected void initData() {
		setTexts("意见反馈", "欢迎在书城的留言板中告诉我们您的意见和建议。");
	}
}
