/*
 * Base OkHttp callback for one request described by a RequestVo. A 2xx response goes to
 * handleSuccess on the thread that called onResponse. By default handleSuccess parses the body
 * with the request's jsonParser and posts onSuccess to the main thread. Non-2xx responses,
 * transport failures and parse exceptions all end in fail(), and subclasses override onSuccess or
 * handleSuccess to use the result.
 */
package com.open.lua;

import android.os.Handler;
import android.os.Looper;

import com.renmelio.explorer.R;
import com.renmelio.explorer.activity.BaseActivity;
import com.renmelio.explorer.utils.LoginUtils;
import com.renmelio.explorer.utils.ToastUtil;
import com.renmelio.explorer.vo.RequestVo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 一次网络请求的回调：handleSuccess 在请求线程上执行，默认解析结果后在主线程调用 onSuccess
 */
public abstract class BaseRequestTarget implements Callback {

	/**
	 * Shared by all instances and bound to the main looper, so onSuccess runs where views may be
	 * touched.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected final RequestVo requestVo;

	public BaseRequestTarget(RequestVo requestVo) {
		this.requestVo = requestVo;
	}

	public RequestVo getRequestVo() {
		return requestVo;
	}

	@Override
	public void onResponse(Call call, Response response) {
		// isSuccessful means a status code from 200 to 299.
		if (response.isSuccessful()) {
			handleSuccess(response);
		} else {
			// The body is closed here because fail() never reads it.
			response.close();
			fail();
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		fail();
	}

	protected void handleSuccess(Response response) {
		try {
			// string() reads the whole body; the result is final so the posted Runnable can
			// capture it.
			final Object result = LoginUtils.parse(requestVo.jsonParser, response.body().string());
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					onSuccess(result);
				}
			});
		} catch (Exception e) {
			fail();
		}
	}

	protected void onSuccess(Object result) {
	}

	/** 请求失败：隐藏加载框并提示网络错误 */
	protected void fail() {
		// Only a BaseActivity context has a loading dialog to hide.
		if (requestVo.context instanceof BaseActivity) {
			((BaseActivity) requestVo.context).hideLoading();
		}
		ToastUtil.show(requestVo.context, R.string.net_error);
	}
}
