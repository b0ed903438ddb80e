/*
 * Covers SplashActivity's launch paths, with /config answering a splash_url. A first launch saves
 * that config and shows three guide pages, the last of which enters the browser. A later launch
 * waits two seconds, then opens the browser or, with no active network, NoNetActivity. A cached
 * splash.png makes the splash image open the configured URL, and a url extra goes straight to the
 * browser. The first_use preference separates the first path from the others.
 */
package com.renmelio.explorer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.renmelio.explorer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		Api.reset();
		Api.answers.put("/config", "{\"splash_url\":\"http://localhost:8765/ad\"}");
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Formats the next started activity as its short class name and url extra, for example
	 * ".activity.WebViewActivity null". It throws a NullPointerException if nothing was started.
	 */
	private String started(SplashActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next.getComponent().getShortClassName() + " " + next.getStringExtra("url");
	}

	@Test
	public void firstLaunchShowsGuidePagesThenEntersBrowser() throws Exception {
		SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
		Api.settle();
		assertEquals("http://localhost:8765/ad", activity.preferences.getString("splash_url", null));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals(2, activity.getCurrentIndex());
		// The indicator's checked id is expected to equal the page index, 2 here.
		assertEquals(2, ((RadioGroup) activity.findViewById(R.id.galleryRaidoGroup)).getCheckedRadioButtonId());
		pager.findViewById(R.id.iv_enter).performClick();
		// Tapping enter clears first_use, so later launches take the timed path.
		assertFalse(activity.preferences.getBoolean("first_use", true));
		assertEquals(".activity.WebViewActivity null", started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void laterLaunchWaitsTwoSecondsThenOpensBrowserOrNoNetScreen() throws Exception {
		app.getSharedPreferences(BaseActivity.PREFERENCES_NAME, 0).edit().putBoolean("first_use", false).commit();
		SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
		// At 1900 ms nothing has started yet; the next 100 ms reaches the 2000 ms mark and the
		// browser starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(".activity.WebViewActivity null", started(activity));

		// With no active network, the same delayed start opens NoNetActivity instead.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity = Robolectric.setupActivity(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(".activity.NoNetActivity null", started(activity));
	}

	@Test
	public void cachedSplashOpensConfiguredUrlAndIntentUrlGoesStraightToBrowser() throws Exception {
		app.getSharedPreferences(BaseActivity.PREFERENCES_NAME, 0).edit().putBoolean("first_use", false).commit();
		// A real 4x4 PNG saved as splash.png in the cache dir is the file that makes this launch
		// show a clickable splash image.
		FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "splash.png"));
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
		Api.settle();
		activity.findViewById(R.id.iv_splash).performClick();
		assertEquals(".activity.WebViewActivity http://localhost:8765/ad", started(activity));

		// With a url extra the browser starts at once, with no settle or delay, and the splash
		// finishes.
		Intent intent = new Intent(app, SplashActivity.class).putExtra("url", "http://localhost:8765/book");
		activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		assertEquals(".activity.WebViewActivity http://localhost:8765/book", started(activity));
		assertTrue(activity.isFinishing());
	}
}
