/*
 * Walks a first launch end to end and prints what each screen shows instead of asserting.
 * SplashActivity is started and settled so its config request finishes, the guide pager is moved
 * to its last page and the enter image tapped, and the WebViewActivity started by that tap is
 * built from the recorded intent and settled before its loaded URL is printed.
 */
package com.renmelio.explorer.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.renmelio.explorer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: SplashActivity against the API at localhost:8765, as a first-time user goes on. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		Api.settle();
		System.out.println("screen: SplashActivity, config splash_url=" + splash.preferences.getString("splash_url", null));
		ViewPager pager = (ViewPager) splash.findViewById(R.id.viewPager);
		System.out.println("guide pages: " + pager.getAdapter().getCount() + ", swiping to the last and tapping iv_enter");
		// Index 2 is the third and last guide page, the one holding the enter image.
		pager.setCurrentItem(2);
		splash.findViewById(R.id.iv_enter).performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		WebViewActivity browser = (WebViewActivity) Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		Api.settle();
		System.out.println("screen: " + next.getComponent().getShortClassName());
		System.out.println("url: " + shadowOf(browser.webView).getLastLoadedUrl());
	}
}
