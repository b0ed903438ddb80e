/*
 * Dialog whose message and Update button the caller switches after the check. showNoUpdate says
 * the app is current and hides the button, and setVersionName names the new version and shows the
 * button.
 */
package com.renmelio.explorer.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renmelio.explorer.R;

/** 检查更新对话框：先显示“正在检查更新”，有新版本时才显示“更新” */
public class UpdateDialog extends Dialog {

	private TextView messageView, yesView;

	public UpdateDialog(Context context) {
		super(context);
		setTitle("检查更新");
		setContentView(R.layout.dialog_update);
		messageView = (TextView) findViewById(R.id.tv_update_msg);
		yesView = (TextView) findViewById(R.id.tv_yes);
	}

	/**
	 * Buttons get their handlers by layout id. An id not in dialog_update gives null from
	 * findViewById and the call throws.
	 */
	public void setButtonListener(int id, View.OnClickListener listener) {
		findViewById(id).setOnClickListener(listener);
	}

	public void showNoUpdate() {
		messageView.setText("已经是最新版本");
		yesView.setVisibility(View.GONE);
	}

	public void setVersionName(String versionName) {
		messageView.setText("发现新版本 " + versionName);
		yesView.setVisibility(View.VISIBLE);
	}
}
