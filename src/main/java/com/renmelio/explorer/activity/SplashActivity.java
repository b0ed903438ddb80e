/*
 * Shows the splash screen. On first use it shows three swipeable guide pages, and on later runs it
 * shows a delayed splash image. A "url" extra in the launch intent sends the user straight to
 * WebViewActivity. Otherwise the user moves on through the last guide page's enter button, through
 * a click on a downloaded splash image, or through SplashHandler after 2000 ms. A receiver for
 * "com.renmelio.enter.main" is registered in initLayout and unregistered in onDestroy. splashUrl
 * carries a target URL from the intent or from preferences to the enter-button handler.
 */
package com.renmelio.explorer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.util.SharedPreferenceUtil;
import com.renmelio.explorer.R;
import com.renmelio.explorer.adapter.GuidePagerAdapter;
import com.renmelio.explorer.utils.DensityUtils;
import com.open.lua.ConfigUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 开屏界面
 */
public class SplashActivity extends BaseActivity {

	private ImageView enterView;
	private LinearLayout galleryItem;
	private ViewPager viewPager;
	String splashUrl;
	
	RadioGroup galleryGroup;
	RadioButton[] galleryButtons;

	private BroadcastReceiver enterMainReceiver;
	/**
	 * Set to true when a splash image click opens its URL.
	 */
	private boolean urlOpened = false;
	int currentIndex;

	public int getCurrentIndex() {
		return currentIndex;
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		galleryGroup = (RadioGroup) findViewById(R.id.galleryRaidoGroup);
	}

	@Override
	protected void initLayout() {
		Intent intent = getIntent();
		if (intent != null) {
			String url = intent.getStringExtra("url");
			// Stored even when null, so the enter button later knows whether to pass a URL on.
			this.splashUrl = url;
			Intent enterIntent = new Intent(getApplicationContext(), WebViewActivity.class);
			if (url != null) {
				enterIntent.putExtra("url", url);
				startActivity(enterIntent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				// finish() does not return, so the layout and receiver below are still set up for
				// a screen that is closing.
				finish();
			}
		}

		this.setContentView(R.layout.activity_splash);

		IntentFilter intentFilter = new IntentFilter("com.renmelio.enter.main");
		enterMainReceiver = new SplashFinishReceiver(SplashActivity.this);
		// Registered here and released in onDestroy; the null check there covers a destroy before
		// this line has run.
		registerReceiver(enterMainReceiver, intentFilter);
	}

	@Override
	protected void initData() {
		ConfigUtil.getConfig(this, preferences);
		// "first_use" defaults to true, so the guide shows until the enter button stores false.
		if (preferences.getBoolean("first_use", true)) {// 第一次进来的，显示引导
			LayoutInflater inflater = LayoutInflater.from(this);
			// The pages are added in the order guide2, guide1, guide3. Only the third page carries
			// the enter button.
			View view1 = inflater.inflate(R.layout.layout_guide2, null);
			View view2 = inflater.inflate(R.layout.layout_guide1, null);
			View view3 = inflater.inflate(R.layout.layout_guide3, null);
			enterView = (ImageView) view3.findViewById(R.id.iv_enter);
			enterView.setOnClickListener(this);
			SplashActivity.setButtonFocusChanged(enterView);

			List<View> views = new ArrayList<View>();
			views.add(view1);
			views.add(view2);
			views.add(view3);
			viewPager.setAdapter(new GuidePagerAdapter(views));
			
			//初始化一个radiogroup和3个radiobutton满屏滑动结束，默认选中第一个
			galleryButtons = new RadioButton[3];
			for (int i = 0; i < galleryButtons.length; i++) {
				galleryItem = (LinearLayout) View.inflate(this, R.layout.gallery_icon, null);
				galleryButtons[i] = (RadioButton) galleryItem.findViewById(R.id.gallery_radiobutton);
				// Ids 0 to 2 match the pager positions, so a page index can be checked directly as
				// a radio id.
				galleryButtons[i].setId(i);
				int width = DensityUtils.dip2px(this, 10f);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(width, width);
				galleryButtons[i].setLayoutParams(params);
				// Takes effect even though it comes after setLayoutParams, because the button
				// holds this same params object.
				params.setMargins(10, 0, 10, 0);
				galleryButtons[i].setClickable(false);
				// Detaches the button from its inflated wrapper, since Android refuses to add a
				// view that already has a parent.
				galleryItem.removeView(galleryButtons[i]);
				galleryGroup.addView(galleryButtons[i]);
			}
			viewPager.setCurrentItem(0);
			galleryGroup.check(galleryButtons[0].getId());
			viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
		}else{
			SplashHandler splashHandler = new SplashHandler(this);
			// Message 0 is delivered after 2000 ms on the second and later runs, when no guide is
			// shown.
			splashHandler.sendEmptyMessageDelayed(0, 2000);
		}
		
		// Runs in both branches, so the splash image view is filled whether or not the guide is
		// shown.
		loadSplashImage();	
	}

	/**
	 * 加载开屏图片。 首先检查是否有已经下载的开屏图片，如果有，则使用已下载的；如果没有，则使用默认图片。
	 */
	private void loadSplashImage() {
		File splashFile = new File(getApplicationContext().getCacheDir(), "splash.png");
		// A cached file that exists but does not decode falls through to the bundled drawable.
		if (splashFile.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(splashFile.getAbsolutePath());
			if (bitmap != null) {
				// Only a downloaded image is made clickable; the bundled image never opens a URL.
				showSplashImage(bitmap, true);
				return;
			}
		}
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash);
		showSplashImage(bitmap, false);
	}

	private void showSplashImage(Bitmap bitmap, boolean clickable) {
		Bitmap scaled = scaleBitmap(getApplicationContext(), bitmap);
		ImageView image = (ImageView) findViewById(R.id.iv_splash);
		if (clickable) {
			image.setOnClickListener(this);
		}
		// When scaling fails for lack of memory, the unscaled bitmap is shown instead.
		if (scaled == null) {
			image.setImageBitmap(bitmap);
		} else {
			image.setImageBitmap(scaled);
		}
	}

	public static Bitmap scaleBitmap(Context context, Bitmap bitmap) {
		Bitmap result = null;
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Fits the bitmap to the screen width and keeps the aspect ratio. For example, a 720×1280
		// image on a 1080-pixel-wide screen gets scale 1.5 and becomes 1080×1920.
		float scale = (float) width / bmpWidth;
		int height = (int) (bmpHeight * scale);

		try {
			result = Bitmap.createScaledBitmap(bitmap, width, height, false);
		} catch (OutOfMemoryError o) {
		}

		return result;
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void afterInit() {
	}

	@Override
	protected void onViewClicked(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_splash:
			String url = preferences.getString("splash_url", null);
			splashUrl = url;
			// Clicking does nothing when no "splash_url" is stored, and the splash stays up.
			if (url != null) {
				intent = new Intent(getApplicationContext(), WebViewActivity.class);
				urlOpened = true;
				intent.putExtra("url", url);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				if (!isFinishing()) {
					this.finish();
				}
			}
			break;
		case R.id.iv_enter:
			// Records that the guide has been seen before leaving, so it does not show again on
			// the next launch.
			SharedPreferenceUtil.SharedPreferencePutBoolean(preferences, "first_use", false);
			intent = new Intent(getApplicationContext(), WebViewActivity.class);
			if(splashUrl!=null){
				intent.putExtra("url", splashUrl);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (enterMainReceiver != null) {
			unregisterReceiver(enterMainReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Static, so every view passed to setButtonFocusChanged shares one touch listener and one
	 * focus listener.
	 */
	public static final View.OnTouchListener touchListener = new ImageTouchListener();
	public static final View.OnFocusChangeListener focusListener = new ImageFocusListener();

	public static final float[] identityMatrix = { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };
	public static final float[] translateMatrix = { 1, 0, 0, 0, 100, 0, 1, 0, 0, 100, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

	public static final void setButtonFocusChanged(View button) {
		button.setOnTouchListener(touchListener);
		button.setOnFocusChangeListener(focusListener);
	}
}
