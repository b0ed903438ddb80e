/*
 * Drives WebViewActivity opened on U, with the scripted API reset and cookies cleared before each
 * test. It covers navigation and JavaScript actions, multiple pages, the menu and exit, downloads
 * and images, the floating button, and returning after the home key. The click helper idles the
 * main looper for a second so that delayed UI work runs. Without a uid cookie, user-only actions
 * start LoginActivity with the target class in the cls extra.
 */
package com.renmelio.explorer.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.renmelio.explorer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/**
	 * U is the start page, P the package prefix of started class names, and H the site whose
	 * cookies the activity reads.
	 */
	static final String U = "http://a.example/p", P = "com.renmelio.explorer.activity.", H = "http://wap.bookapp.example";
	ActivityController<WebViewActivity> c;
	WebViewActivity a;
	ShadowWebView s;
	LocalJsInterface js;

	@Before
	public void setUp() throws Exception {
		Api.reset();
		CookieManager.getInstance().removeAllCookies(null);
		c = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", U)).setup();
		a = c.get();
		Api.settle();
		s = shadowOf(a.webView);
		js = (LocalJsInterface) s.getJavascriptInterface("local_obj");
	}

	void click(int id) throws Exception {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	void finished() throws Exception {
		s.getWebViewClient().onPageFinished(a.webView, U);
		Api.settle();
	}

	void send(String action) throws Exception {
		js.send(action);
		Api.settle();
	}

	/**
	 * Formats the next started activity as its full class name and cls extra, so a direct start
	 * reads "... null".
	 */
	String next() {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i.getComponent().getClassName() + " " + i.getStringExtra("cls");
	}

	void cookie(String v) {
		CookieManager.getInstance().setCookie(H, v);
	}

	int img(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Down and event times are 0 and x equals y, so only the action and the position vary.
	 */
	void touch(int action, float xy) {
		a.floatButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy, xy, 0));
	}

	@Test
	public void j2Browsing() throws Exception {
		assertEquals(U, s.getLastLoadedUrl());
		// Two history entries with the current one last make back available and forward not.
		s.pushEntryToHistory(U);
		s.pushEntryToHistory(U + 2);
		finished();
		assertTrue(a.backButton.isClickable() && !a.nextButton.isClickable());
		assertEquals(R.drawable.arrow_left_white, img(a.backButton));
		click(R.id.iv_back);
		assertEquals(1, s.getGoBackInvocations());
		finished();
		assertEquals(R.drawable.arrow_left_gray, img(a.backButton));
		assertEquals(R.drawable.arrow_right_white, img(a.nextButton));
		click(R.id.iv_next);
		assertEquals(1, s.getGoForwardInvocations());
		click(R.id.iv_home);
		assertEquals(a.getHomeUrl(), s.getLastLoadedUrl());
		s.getWebChromeClient().onProgressChanged(a.webView, 40);
		assertEquals(40, a.progressBar.getProgress());
		s.getWebChromeClient().onProgressChanged(a.webView, 100);
		assertEquals(View.GONE, a.progressBar.getVisibility());
		click(R.id.iv_menu);
		click(R.id.btn_flash);
		assertEquals(1, s.getReloadInvocations());
		// The refresh dialog stays up until the page-finished callback, which hides it and shows
		// the done toast.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		finished();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("刷新完成", ShadowToast.getTextOfLatestToast());
		send("refreshpage");
		assertEquals(2, s.getReloadInvocations());
		send("to.intro");
		assertEquals(U, s.getLastLoadedUrl());
		send("to.login");
		assertEquals(P + "LoginActivity null", next());
		send("to.openvip");
		assertEquals(P + "OpenVipActivity null", next());
		send("to.usercenter");
		// With no uid cookie the user center goes through LoginActivity; once the cookie is set,
		// the menu opens it directly.
		assertEquals(P + "LoginActivity " + P + "UserCenterActivty", next());
		cookie("uid=7");
		click(R.id.iv_menu);
		click(R.id.btn_person_center);
		assertEquals(P + "UserCenterActivty null", next());
	}

	@Test
	public void j3Pages() throws Exception {
		WebView first = a.webView;
		click(R.id.iv_windows);
		// The windows view shows one row per open WebView; adding one makes the new one current.
		assertEquals(1, a.pageContainer.getChildCount());
		click(R.id.btn_add);
		assertNotSame(first, a.webView);
		click(R.id.iv_windows);
		assertEquals(2, a.pageContainer.getChildCount());
		a.pageContainer.getChildAt(0).performClick();
		assertSame(first, a.webView);
		click(R.id.iv_windows);
		a.pageContainer.getChildAt(1).findViewById(R.id.page_item_del).performClick();
		assertEquals(1, a.pageContainer.getChildCount());
		assertEquals(1, a.webViews.size());
		// showTips opens a popup. Its background-open button loads into a new page and keeps the
		// current one, while window-open switches to the new page.
		js.showTips(U + 3);
		tip(R.id.tips_bgopen);
		assertSame(first, a.webView);
		assertEquals(U + 3, shadowOf(a.webViews.get(1)).getLastLoadedUrl());
		js.showTips(U + 4);
		tip(R.id.tips_winopen);
		assertEquals(U + 4, shadowOf(a.webView).getLastLoadedUrl());
		assertSame(a.webView, a.container.getChildAt(0));
	}

	void tip(int id) throws Exception {
		Api.settle();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	@Test
	public void j4MenuAndExit() throws Exception {
		click(R.id.iv_menu);
		assertEquals(View.VISIBLE, a.popMenuLayout.getVisibility());
		click(R.id.tv_set);
		assertEquals(1, a.viewPager.getCurrentItem());
		assertEquals(a.cursorOffset * 2 + a.cursorWidth, a.cursorStart);
		click(R.id.tv_tools);
		click(R.id.btn_full_screen);
		assertEquals(View.GONE, a.bottomBar.getVisibility());
		click(R.id.iv_exit_full_screen);
		assertEquals(View.VISIBLE, a.bottomBar.getVisibility());
		assertEquals(View.GONE, a.fullScreenExitIcon.getVisibility());
		// Back, like the exit item, shows the confirmation panel instead of finishing at once.
		a.onBackPressed();
		assertEquals(View.VISIBLE, a.toolsLayout.getVisibility());
		click(R.id.btn_no_exit);
		assertEquals(View.GONE, a.toolsLayout.getVisibility());
		click(R.id.iv_menu);
		click(R.id.btn_exit);
		assertEquals(View.VISIBLE, a.toolsLayout.getVisibility());
		click(R.id.btn_ye_exit);
		assertTrue(a.isFinishing());
	}

	@Test
	public void j7DownloadAndImage() throws Exception {
		// Confirming the download starts a chooser that wraps an intent whose data is the download
		// URL.
		s.getDownloadListener().onDownloadStart(U + ".apk", null, null, null, 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要下载吗?", shadowOf(d).getMessage());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Api.settle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		assertEquals(U + ".apk", ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
		s.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, U + ".png"));
		// A context menu built over an image hit offers the show-image item, and choosing it loads
		// the image URL.
		ContextMenuBuilder m = new ContextMenuBuilder(a);
		a.webView.createContextMenu(m);
		assertTrue(a.onContextItemSelected(m.findItem(WebViewActivity.MENU_SHOW_IMG)));
		assertEquals(U + ".png", s.getLastLoadedUrl());
	}

	@Test
	public void j8FloatButton() throws Exception {
		assertTrue(a.floatButton.isAttachedToWindow());
		// windowParams is static, so the starting x is read instead of assumed.
		int x = WebViewActivity.windowParams.x;
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 50);
		touch(MotionEvent.ACTION_UP, 50);
		// A 50-pixel drag moves the button by 50 and starts nothing; a press with no movement
		// counts as a tap.
		assertEquals(x + 50, WebViewActivity.windowParams.x);
		assertNull(shadowOf(a).getNextStartedActivity());
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_UP, 0);
		// The tap without cookies goes through LoginActivity to ChargeActivity; with uid and uname
		// set, to.fee opens ChargeActivity directly.
		assertEquals(P + "LoginActivity " + P + "ChargeActivity", next());
		cookie("uid=7");
		cookie("uname=u");
		send("to.fee");
		assertEquals(P + "ChargeActivity null", next());
	}

	@Test
	public void j18HomeKey() throws Exception {
		Api.answers.put("/config", "{\"k\":\"v\"}");
		a.webView.loadUrl(U + 2);
		// Leaving and returning without a uid cookie keeps the page and fetches no /config.
		c.userLeaving().pause().resume();
		Api.settle();
		assertEquals(U + 2, s.getLastLoadedUrl());
		assertNull(Api.request("/config"));
		cookie("uid=7");
		c.userLeaving();
		// With a uid cookie, leaving sets homekeydown. On resume the activity reloads U, stores
		// the /config keys and clears the flag.
		assertTrue(a.preferences.getBoolean("homekeydown", false));
		c.pause().resume();
		Api.settle();
		assertEquals(U, s.getLastLoadedUrl());
		assertEquals("v", a.preferences.getString("k", null));
		assertFalse(a.preferences.getBoolean("homekeydown", true));
	}
}
