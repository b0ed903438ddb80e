/*
 * Drives WebViewActivity's menu against the scripted API. One test adds a bookmark and finishes a
 * second page, then picks each entry in BookmarkAndHistoryActivity and feeds the chosen result
 * back to the browser. The other answers /update with a newer version, waits for the APK install
 * intent and the cached splash file, then answers with the same version. Api.reset before each
 * test empties the answers, so any path not put in them gets a 404.
 */
package com.renmelio.explorer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelio.explorer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BookmarkUpdateTest {

	private static final String B = "http://localhost:8765/b", H = "http://localhost:8765/h";
	private WebViewActivity a;

	@Before
	public void setUp() throws Exception {
		Api.reset();
	}

	private WebViewActivity start() throws Exception {
		a = Robolectric.setupActivity(WebViewActivity.class);
		Api.settle();
		return a;
	}

	/**
	 * Idling between the two clicks runs whatever the menu click posted to the main looper before
	 * the item is tapped.
	 */
	private void menu(int id) {
		a.findViewById(R.id.iv_menu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/**
	 * Taps the first row and checks the result code BookmarkAndHistoryActivity set, 125 for the
	 * bookmark list and 124 for history. It hands that result to the browser as if it came back
	 * from startActivityForResult, then returns the URL the browser loaded.
	 */
	private String chosen(Intent request, ListView list, int code) {
		list.performItemClick(null, 0, 0);
		BookmarkAndHistoryActivity b = (BookmarkAndHistoryActivity) list.getContext();
		assertEquals(code, shadowOf(b).getResultCode());
		shadowOf(a).receiveResult(request, code, shadowOf(b).getResultIntent());
		return shadowOf(a.webView).getLastLoadedUrl();
	}

	@Test
	public void addedBookmarkAndFinishedPageAreListedAndChosenOnesLoaded() throws Exception {
		WebView web = start().webView;
		web.loadUrl(B);
		menu(R.id.btn_add_bookmark);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(B, text(R.id.et_bookmark_url));
		dialog.findViewById(R.id.btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已添加书签", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		web.loadUrl(H);
		// The page-finished callback is called directly because the shadow WebView does not run
		// it. The history list is expected to hold this one row afterwards.
		shadowOf(web).getWebViewClient().onPageFinished(web, H);

		menu(R.id.btn_bookmark);
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		BookmarkAndHistoryActivity b = Robolectric.buildActivity(BookmarkAndHistoryActivity.class, request).setup().get();
		ListView marks = (ListView) b.findViewById(R.id.lv_bookmark), history = (ListView) b.findViewById(R.id.lv_history);
		assertEquals("1 1", marks.getCount() + " " + history.getCount());
		assertEquals(B, chosen(request, marks, 125));
		assertEquals(H, chosen(request, history, 124));
	}

	@Test
	public void newerVersionDownloadsAndInstallsEqualOneShowsNoUpdate() throws Exception {
		Api.answers.put("/update", "{\"appversion\":\"2\",\"versionname\":\"2.0\",\"url\":\"http://localhost:8765/app.apk\",\"splash\":\"http://localhost:8765/s.png\"}");
		Api.answers.put("/app.apk", "APK");
		Api.answers.put("/s.png", "PNG");
		start();
		assertEquals("/update?channel=cli001&version=1&channel=CLI001", Api.request("/update").getPath());
		assertEquals("发现新版本 2.0", text(R.id.tv_update_msg));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
		File splash = new File(a.getCacheDir(), "splash.png");
		Intent install = null;
		// Polls up to 500 times at 10 ms each, about 5 s in all. It keeps the first install intent
		// it sees and stops once splash.png also holds all 3 bytes of the PNG answer.
		for (int i = 0; i < 500 && (install == null || splash.length() < 3); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			install = install != null ? install : shadowOf(a).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW + " file://" + a.getCacheDir() + "/app.apk application/vnd.android.package-archive",
				install.getAction() + " " + install.getData() + " " + install.getType());
		assertEquals(3, splash.length());

		// An appversion equal to the current version 1 should make the menu's update check report
		// that there is no newer version.
		Api.answers.put("/update", "{\"appversion\":\"1\",\"versionname\":\"1.0\"}");
		menu(R.id.btn_update);
		Api.settle();
		assertEquals("已经是最新版本", text(R.id.tv_update_msg));
	}
}
