package com.renmelio.explorer.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class UpdateHandler extends Handler {
	private WeakReference activityRef;

	public UpdateHandler(QihooPayActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		QihooPayActivity activity = (QihooPayActivity) this.activityRef
				.get();
		if (activity == null)
			return;
		int what = msg.what;
		activity.hideProgress();
		if (what == 1)
			activity.installPlugin();
		else if (what == 3)
			Toast.makeText(activity, "下载的版本过低", Toast.LENGTH_SHORT).show();
		else if (what == 2)
			Toast.makeText(activity, "已经是最新的版本了", Toast.LENGTH_SHORT).show();
		else if (what == 4 && msg.obj != null)
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
	}
}
