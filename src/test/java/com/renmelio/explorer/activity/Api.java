package com.renmelio.explorer.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renmelio.explorer.utils.RequestManager;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Scripted API on the port that res/values/strings.xml names: answers by path, 404 otherwise. */
final class Api {

	static final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	private static MockWebServer server;

	/** Clears the answers and the recorded requests. */
	static synchronized void reset() throws Exception {
		answers.clear();
		if (server == null) {
			server = new MockWebServer();
			server.setDispatcher(new Dispatcher() {
				@Override
				public MockResponse dispatch(RecordedRequest request) {
					String body = answers.get(request.getRequestUrl().encodedPath());
					return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
				}
			});
			server.start(8765);
		}
		while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
		}
	}

	/** Runs the main looper until no request is under way and nothing is left to run. */
	static void settle() throws Exception {
		Field field = RequestManager.class.getDeclaredField("client");
		field.setAccessible(true);
		okhttp3.Dispatcher dispatcher = ((OkHttpClient) field.get(RequestManager.getInstance())).dispatcher();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 500; i++) {
			looper.idle();
			if (dispatcher.runningCallsCount() == 0 && looper.isIdle()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("requests still under way");
	}

	/** The next recorded request to the path ("/login"), skipping others; null when there is none. */
	static RecordedRequest request(String path) throws Exception {
		RecordedRequest request;
		while ((request = server.takeRequest(0, TimeUnit.MILLISECONDS)) != null) {
			if (request.getRequestUrl().encodedPath().equals(path)) {
				return request;
			}
		}
		return null;
	}
}
