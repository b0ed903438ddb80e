/*
 * Receives the result of the splash image download. A successful download needs no further step
 * here, and a failure calls the activity's deleteSplash.
 */
package com.renmelio.explorer.activity;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/** 启动图下载：失败时不留下残缺的文件 */
class SplashDownloadCallback extends RequestCallBack<File> {

	private final WebViewActivity activity;

	SplashDownloadCallback(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(File file) {
	}

	@Override
	public void onFailure(Exception error, String msg) {
		activity.deleteSplash();
	}
}
