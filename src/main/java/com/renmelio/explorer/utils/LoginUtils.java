/*
 * Holds the synchronous HTTP path and login checks. request copies the shared RequestManager
 * client, applies optional timeouts, runs the call on the calling thread and parses the body.
 * buildRequest is also used by RequestManager's asynchronous path. isLoggedIn looks for a uid
 * cookie on COOKIE_HOST.
 */
package com.renmelio.explorer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;

import com.renmelio.explorer.parser.JsonParser;
import com.renmelio.explorer.vo.RequestVo;

import org.json.JSONException;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginUtils {

	/** 登录 Cookie 所在的站点 */
	public static final String COOKIE_HOST = "http://wap.bookapp.example";

	public static Object request(RequestVo vo) {
		return request(vo, null, -1, -1);
	}

	/** 同步请求；超时为 -1 时用默认值，失败返回 null */
	public static Object request(RequestVo vo, Map<String, String> headers, int connectTimeoutMs, int readTimeoutMs) {
		// newBuilder shares the shared client's pool and settings, and timeout changes apply only
		// to the client built here.
		OkHttpClient.Builder builder = RequestManager.getInstance().client.newBuilder();
		if (connectTimeoutMs != -1) {
			builder.connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS);
		}
		if (readTimeoutMs != -1) {
			builder.readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS);
		}
		try {
			// execute blocks the calling thread, so this must not run on Android's main thread.
			Response response = builder.build().newCall(buildRequest(vo, headers).build()).execute();
			try {
				if (!response.isSuccessful()) {
					// A non-2xx status returns null, just like a network or parse failure, so
					// callers cannot tell the causes apart.
					return null;
				}
				return parse(vo.jsonParser, response.body().string());
			} finally {
				// Closing in finally releases the connection even when reading or parsing the body
				// throws.
				response.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** 有 requestDataMap 时 POST 表单，否则 GET */
	static Request.Builder buildRequest(RequestVo vo, Map<String, String> headers) {
		// An invalid URL makes url() throw IllegalArgumentException. request turns that into null,
		// but it reaches the caller of RequestManager.execute.
		Request.Builder builder = new Request.Builder().url(vo.requestUrl);
		// An empty map still sends a POST, with an empty form body.
		if (vo.requestDataMap != null) {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> entry : vo.requestDataMap.entrySet()) {
				form.add(entry.getKey(), entry.getValue());
			}
			builder.post(form.build());
		}
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				// header() replaces any earlier value with the same name.
				builder.header(entry.getKey(), entry.getValue());
			}
		}
		return builder;
	}

	/** 没有解析器时返回原文 */
	public static Object parse(JsonParser parser, String text) throws JSONException {
		// Without a parser, callers receive the body as a String, so their casts must expect text.
		return parser == null ? text : parser.parseJSON(text);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, info is null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	public static boolean isLoggedIn(Context context) {
		String cookie = CookieManager.getInstance().getCookie(COOKIE_HOST);
		if (cookie != null) {
			for (String item : cookie.split(";")) {
				// For example, "uid=7; checkstr=ab" yields " uid" and "7", and trimming makes the
				// key match. "uid=" splits into one part and "uid=a=b" into three, so neither
				// counts as logged in.
				String[] pair = item.split("=");
				if (pair.length == 2 && "uid".equals(pair[0].trim())) {
					return true;
				}
			}
		}
		return false;
	}
}
