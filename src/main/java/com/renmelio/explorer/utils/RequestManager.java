/*
 * Keeps one OkHttpClient for the process. execute builds the request from the target's RequestVo
 * and enqueues it with the target as the OkHttp callback, while LoginUtils derives its synchronous
 * clients from the same instance.
 */
package com.renmelio.explorer.utils;

import com.open.lua.BaseRequestTarget;

import okhttp3.OkHttpClient;

/**
 * 异步请求：OkHttp 的线程池执行请求，结果交给 BaseRequestTarget
 */
public class RequestManager {

	private static RequestManager instance;

	final OkHttpClient client = new OkHttpClient();

	private RequestManager() {
	}

	/**
	 * synchronized so that threads calling this first at the same moment cannot create two
	 * managers, and so two clients.
	 */
	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public void execute(BaseRequestTarget target) {
		client.newCall(LoginUtils.buildRequest(target.getRequestVo(), null).build()).enqueue(target);
	}
}
