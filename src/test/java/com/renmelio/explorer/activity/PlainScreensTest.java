/*
 * Checks the simple screens reached from the browser menu. About and Feedback are built from the
 * intents their menu buttons start, and their title bars and texts are compared; NoNetActivity is
 * built on its own. The menu is opened only once, so the Feedback click relies on its button still
 * being in the browser's view tree after About was started.
 */
package com.renmelio.explorer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.renmelio.explorer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

	private String text(BaseActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutAndFeedbackOpenFromTheMenuWithTheirTitleBars() throws Exception {
		Api.reset();
		WebViewActivity browser = Robolectric.setupActivity(WebViewActivity.class);
		Api.settle();
		browser.findViewById(R.id.iv_menu).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		browser.findViewById(R.id.btn_about).performClick();
		Intent about = shadowOf(browser).getNextStartedActivity();
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("关于", text(activity, R.id.userCenter_title));
		assertEquals("书城浏览器\n版本 1.0", text(activity, R.id.tv_content));
		activity.findViewById(R.id.userCenter_back).performClick();
		// The title bar's back view finishes the screen instead of starting another one.
		assertTrue(activity.isFinishing());

		browser.findViewById(R.id.btn_feedback).performClick();
		Intent feedback = shadowOf(browser).getNextStartedActivity();
		assertEquals("意见反馈", text(Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get(), R.id.userCenter_title));
		assertEquals("网络错误", text(Robolectric.setupActivity(NoNetActivity.class), R.id.userCenter_title));
	}
}
