/*
 * Base for the app's screens. onCreate sets context and the private config preferences, then calls
 * the five setup hooks in a fixed order: layout, view lookup, listeners, data, after-init. Each
 * hook can therefore rely on the work of the ones before it. Clicks on any view that has this
 * activity as its listener go to onViewClicked, and a lazily built progress dialog is shown and
 * hidden through showLoading and hideLoading.
 */
package com.renmelio.explorer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.util.SharedPreferenceUtil;

/**
 * 所有界面的基类：依次调用 initLayout、initViews、bindListeners、initData、afterInit
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	public static final String PREFERENCES_NAME = "config";

	protected Context context;
	protected SharedPreferences preferences;
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Set before the hooks run, because subclasses read preferences inside them.
		preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		initLayout();
		initViews();
		bindListeners();
		initData();
		afterInit();
	}

	/**
	 * Must call setContentView, since initViews runs next and looks its views up there.
	 */
	protected abstract void initLayout();

	protected abstract void initViews();

	protected abstract void bindListeners();

	protected abstract void initData();

	protected abstract void afterInit();

	protected abstract void onViewClicked(View v);

	@Override
	public void onClick(View v) {
		onViewClicked(v);
	}

	public void showLoading() {
		// Built on first use and reused afterwards.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage("加载中...");
		}
		// A dialog is not shown for a finishing activity, whose window may already be going away.
		if (!isFinishing()) {
			loadingDialog.show();
		}
	}

	public void hideLoading() {
		// Posted to the UI thread so that request callbacks on worker threads may call it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Alias for showLoading.
	 */
	public void showProgress() {
		showLoading();
	}

	public void hideProgress() {
		hideLoading();
	}

	@Override
	protected void onUserLeaveHint() {
		// Stores homekeydown=true each time the user leaves via Home or a similar action, before
		// the default handling.
		SharedPreferenceUtil.SharedPreferencePutBoolean(preferences, "homekeydown", true);
		super.onUserLeaveHint();
	}
}
