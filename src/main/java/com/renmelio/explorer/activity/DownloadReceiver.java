/*
 * Receiver that takes the path extra of a finished download and opens a view intent for that file
 * so it can be installed.
 */
package com.renmelio.explorer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** 下载完成后打开安装界面 */
class DownloadReceiver extends BroadcastReceiver {

	private final WebViewActivity activity;

	DownloadReceiver(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		// A file URI with the APK MIME type routes the view intent to a package installer.
		install.setDataAndType(Uri.fromFile(new File(intent.getStringExtra("path"))),
				"application/vnd.android.package-archive");
		// NEW_TASK lets the install screen start in its own task.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(install);
	}
}
