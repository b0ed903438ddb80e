/*
 * WebView download handler that fetches the linked file into the app cache with HttpUtils. On
 * success it sends a broadcast with action com.renmelio.explorer.on.down that carries the saved
 * path; on failure it only shows a toast.
 */
package com.renmelio.explorer.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.renmelio.explorer.utils.ToastUtil;

import java.io.File;

/** 把安装包下载到缓存目录，完成后广播其路径 */
class ApkDownloadListener implements DownloadListener {

	private final WebViewActivity activity;

	ApkDownloadListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		ToastUtil.show(activity, "开始下载");
		// The file name is the URL's last path segment, so a URL ending in /dir/app.apk is saved
		// as app.apk in the cache dir; the user agent, MIME type and length are not used.
		File target = new File(activity.getCacheDir(), Uri.parse(url).getLastPathSegment());
		new HttpUtils().download(url, target.getPath(), false, false, new RequestCallBack<File>() {
			@Override
			public void onSuccess(File file) {
				// The path extra lets the receiving side build an install intent for the file.
				Intent intent = new Intent("com.renmelio.explorer.on.down");
				intent.putExtra("path", file.getPath());
				activity.sendBroadcast(intent);
			}

			@Override
			public void onFailure(Exception error, String msg) {
				ToastUtil.show(activity, "下载失败");
			}
		});
	}
}
