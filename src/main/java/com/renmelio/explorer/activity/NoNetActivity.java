/*
 * Plain page telling the user the network is unavailable and to reopen the app after fixing it.
 */
package com.renmelio.explorer.activity;

/** 无网络提示 */
public class NoNetActivity extends PlainActivity {

	@Override
	protected void initData() {
		setTexts("网络错误", "当前网络不可用，请检查网络设置后重新打开。");
	}
}
