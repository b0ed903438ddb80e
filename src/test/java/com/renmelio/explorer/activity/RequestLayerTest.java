/*
 * Tests RequestManager and LoginUtils against the scripted API, with a NoNetActivity as the
 * request context. A successful answer is parsed by MapJsonParser and delivered to onSuccess. A
 * 404 or a non-JSON body leaves onSuccess uncalled, hides the loading dialog and shows the network
 * error toast.
 */
package com.renmelio.explorer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.open.lua.BaseRequestTarget;
import com.renmelio.explorer.parser.MapJsonParser;
import com.renmelio.explorer.utils.LoginUtils;
import com.renmelio.explorer.utils.RequestManager;
import com.renmelio.explorer.vo.RequestVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

	/**
	 * Slot 0 holds the parsed result and slot 1 whether onSuccess ran on the main looper; both
	 * stay null if it is never called.
	 */
	private final Object[] received = new Object[2];
	private NoNetActivity activity;

	@Before
	public void setUp() throws Exception {
		Api.reset();
		activity = Robolectric.setupActivity(NoNetActivity.class);
	}

	private RequestVo vo(String path) {
		RequestVo vo = new RequestVo();
		vo.requestUrl = "http://localhost:8765" + path;
		vo.context = activity;
		vo.jsonParser = new MapJsonParser();
		return vo;
	}

	/**
	 * Settling afterwards waits for the OkHttp call and the main-looper callback, so the slots are
	 * filled by the time this returns.
	 */
	private void execute(RequestVo vo) throws Exception {
		RequestManager.getInstance().execute(new BaseRequestTarget(vo) {
			@Override
			protected void onSuccess(Object result) {
				received[0] = result;
				received[1] = Looper.myLooper() == Looper.getMainLooper();
			}
		});
		Api.settle();
	}

	@Test
	public void answerIsParsedIntoMapsListsAndIntegersOnTheMainThread() throws Exception {
		Api.answers.put("/info", "{\"status\":-10003,\"list\":[{\"money\":10}],\"name\":\"书\"}");
		RequestVo vo = vo("/info");
		vo.requestDataMap = new HashMap<String, String>();
		vo.requestDataMap.put("uid", "7");
		execute(vo);
		Map map = (Map) received[0];
		assertEquals(Integer.valueOf(-10003), map.get("status"));
		// Numbers, including those nested in lists of maps, come back as Integer.
		assertEquals(10, ((Map) ((List) map.get("list")).get(0)).get("money"));
		assertEquals("书", map.get("name"));
		assertEquals(true, received[1]);
		RecordedRequest request = Api.request("/info");
		// Setting a requestDataMap makes the request a POST whose body is uid=7.
		assertEquals("POST uid=7", request.getMethod() + " " + request.getBody().readUtf8());
	}

	@Test
	public void failuresHideTheLoadingAndToastTheNetworkError() throws Exception {
		activity.showLoading();
		execute(vo("/missing"));
		assertNull(received[0]);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络请求错误,请稍后重试!", ShadowToast.getTextOfLatestToast());

		Api.answers.put("/bad", "not json");
		ShadowToast.reset();
		execute(vo("/bad"));
		assertNull(received[0]);
		assertEquals("网络请求错误,请稍后重试!", ShadowToast.getTextOfLatestToast());
		// LoginUtils.request returns null on the same failures, for a 404 and for an unparsable
		// body alike.
		assertNull(LoginUtils.request(vo("/missing")));
		assertNull(LoginUtils.request(vo("/bad")));
	}
}
