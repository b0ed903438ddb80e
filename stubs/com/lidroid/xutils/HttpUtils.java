// Stand-in for xUtils 2 (not on the registry): HttpUtils downloads a file over okhttp.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Unlike xUtils, download returns no handler for cancelling and reports no start or progress, only
 * success or failure, posted to the main thread.
 */
public class HttpUtils {

	static final OkHttpClient client = new OkHttpClient();
	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** autoResume and autoRename are accepted and ignored: the file is always downloaded whole */
	public void download(String url, final String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				fail(callBack, e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					final File file = new File(target);
					BufferedSink sink = Okio.buffer(Okio.sink(file));
					sink.writeAll(response.body().source());
					sink.close();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (IOException e) {
					fail(callBack, e);
				} finally {
					response.close();
				}
			}
		});
	}

	private static void fail(final RequestCallBack<File> callBack, final IOException e) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}
}
