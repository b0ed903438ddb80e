/*
 * Shows short toasts by posting to the main looper. The call returns before the toast appears, and
 * the toast shows even when called from a network thread.
 */
package com.renmelio.explorer.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** 任意线程都可调用的提示 */
public class ToastUtil {

	/**
	 * resId must be a string resource. Otherwise getString throws Resources.NotFoundException on
	 * the calling thread.
	 */
	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void show(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
