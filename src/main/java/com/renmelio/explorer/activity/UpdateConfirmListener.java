/*
 * Handles the Update button of the update dialog. It closes the dialog, then hands the stored
 * update URL to ApkDownloadListener with the APK MIME type and a length of 0.
 */
package com.renmelio.explorer.activity;

import android.view.View;

/** 更新对话框的“更新”：下载新版本 */
class UpdateConfirmListener implements View.OnClickListener {

	private final WebViewActivity activity;

	UpdateConfirmListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateDialog.dismiss();
		new ApkDownloadListener(activity).onDownloadStart(activity.updateInfo.getUrl(), null, null,
				"application/vnd.android.package-archive", 0);
	}
}
