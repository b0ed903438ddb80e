/*
 * Handles update results for QihooPayActivity. Every message first hides the progress indicator;
 * then code 1 installs the plugin, codes 2 and 3 show version toasts, and code 4 shows msg.obj as
 * text.
 */
package com.renmelio.explorer.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class UpdateHandler extends Handler {
	/**
	 * Holding the activity weakly lets it be collected while messages are still queued; after
	 * that, messages are dropped.
	 */
	private WeakReference<QihooPayActivity> activityRef;

	public UpdateHandler(QihooPayActivity activity) {
		this.activityRef = new WeakReference<QihooPayActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		QihooPayActivity activity = this.activityRef.get();
		if (activity == null)
			return;
		activity.hideProgress();
		if (msg.what == 1)
			activity.installPlugin();
		else if (msg.what == 3)
			Toast.makeText(activity, "下载的版本过低", Toast.LENGTH_SHORT).show();
		else if (msg.what == 2)
			Toast.makeText(activity, "已经是最新的版本了", Toast.LENGTH_SHORT).show();
		else if (msg.what == 4 && msg.obj != null)
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
	}
}
