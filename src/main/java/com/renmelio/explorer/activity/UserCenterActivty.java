/*
 * Shows the signed-in user's center: account actions plus a four-page ViewPager of lists
 * (recharge, consume, VIP and title) with a sliding cursor under the tabs. The user id comes from
 * the uid cookie that loadUserInfo parses. Each load method builds a URL from a base saved in
 * preferences, or from a string resource, and queues a callback on RequestManager. Fields without
 * private are reachable from those callbacks and from the tab and page listeners in this package.
 */
package com.renmelio.explorer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelio.explorer.R;
import com.renmelio.explorer.parser.MapJsonParser;
import com.renmelio.explorer.utils.LoginUtils;
import com.renmelio.explorer.utils.RequestManager;
import com.renmelio.explorer.utils.ToastUtil;
import com.renmelio.explorer.vo.RequestVo;
import com.lidroid.xutils.BitmapUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户中心
 */
public class UserCenterActivty extends BaseActivity {
	/**
	 * Page roots in tab order, so index i matches the index given to TabClickListener i.
	 */
	private ArrayList<View> pageViews;
	ViewPager viewPager;
	ImageView cursorImage;

	private View rechargeTabView, consumeTabView, vipTabView, honorTabView;
	private TextView updatePswText, logoutText, changeAccountText;
	/**
	 * cursorWidth is the pixel width of the user_bar drawable, and cursorOffset is the left margin
	 * that centers it inside one quarter of the screen.
	 */
	int cursorWidth, cursorOffset = 0, gold;
	int currentTab = 0;
	TextView userNameText, levelOneText, levelTwoText, goldText, vipText,
			flowerText, vipButton, dateText;
	private TextView vipButton2, rechargeText, signInText, backButton,
			titleText;
	private ListView consumeListView;
	ListView rechargeListView, vipListView, honorListView;
	BitmapUtils bitmapUtils;
	private String userId;
	/**
	 * Starts as an empty string, so OpenVipActivity receives "" as vipdate until a value is
	 * assigned.
	 */
	String vipDate = "";
	RelativeLayout validityLayout;
	ImageView vipLevelImage;
	/**
	 * Zero-pads month and day, unlike shortDateFormat, which loadPayList uses for its query range.
	 */
	@SuppressLint("SimpleDateFormat")
	static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Fetches basic info again each time the screen comes back to the front, for example after
	 * ChargeActivity or OpenVipActivity closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadUserInfo();
	}

	@Override
	protected void onViewClicked(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.tv_user_chongzhi:
			intent = new Intent(context, ChargeActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_updatepsw:
			intent = new Intent(context, UpdatePasswdActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_genghuan:
			// Switching account opens LoginActivity with removecokie set; onActivityResult reloads
			// everything when it returns 12345678 for request 321654.
			intent = new Intent(context, LoginActivity.class);
			intent.putExtra("removecokie", true);
			startActivityForResult(intent, 321654);
			break;
		case R.id.tv_logout:
			// Removing every WebView cookie also drops uid, so a later loadUserInfo finds no user
			// and only hides loading.
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeAllCookie();
			ToastUtil.show(getApplicationContext(), "已退出登录");
			finish();
			break;
		case R.id.tv_user_vip:
			intent = new Intent(context, OpenVipActivity.class);
			intent.putExtra("gold", gold);
			intent.putExtra("vipdate", vipDate);
			startActivity(intent);
			break;
		case R.id.tv_user_vip2:
			// Same extras as tv_user_vip, plus flag 1.
			intent = new Intent(context, OpenVipActivity.class);
			intent.putExtra("gold", gold);
			intent.putExtra("vipdate", vipDate);
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;
		case R.id.userCenter_back:
			finish();
			break;
		}
	}

	@Override
	protected void initViews() {
		updatePswText = (TextView) findViewById(R.id.tv_updatepsw);
		logoutText = (TextView) findViewById(R.id.tv_logout);
		changeAccountText = (TextView) findViewById(R.id.tv_genghuan);
		userNameText = (TextView) findViewById(R.id.tv_user_name);
		levelOneText = (TextView) findViewById(R.id.tv_user_level1);
		levelTwoText = (TextView) findViewById(R.id.tv_user_level2);
		signInText = (TextView) findViewById(R.id.tv_user_sign_in);
		goldText = (TextView) findViewById(R.id.tv_gold);
		rechargeText = (TextView) findViewById(R.id.tv_user_chongzhi);
		flowerText = (TextView) findViewById(R.id.tv_flower);
		vipText = (TextView) findViewById(R.id.tv_vip);
		vipButton = (TextView) findViewById(R.id.tv_user_vip);
		vipLevelImage = (ImageView) findViewById(R.id.iv_vip_level);
		dateText = (TextView) findViewById(R.id.tv_date);
		vipButton2 = (TextView) findViewById(R.id.tv_user_vip2);
		validityLayout = (RelativeLayout) findViewById(R.id.rl_validity);
		backButton = (TextView) findViewById(R.id.userCenter_back);
		titleText = (TextView) findViewById(R.id.userCenter_title);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_user_center);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	protected void initData() {
		// The cursor and pager must be built before any callback can fill their lists.
		// loadUserInfo must come before the other loaders because it sets userId synchronously
		// from the cookie.
		initCursor();
		initPager();
		showLoading();
		loadUserInfo();
		loadRechargeList();
		loadPayList();
		loadVipList();
		backButton.setVisibility(View.VISIBLE);
		titleText.setText("个人中心");
	}

	/**
	 * 获取用户头衔
	 */
	private void loadUserTitle() {
		// Only onActivityResult calls this, after an account change; initData does not fetch the
		// title. userId is appended directly to the base.
		RequestVo requestVo = new RequestVo();
		String titleUrl = preferences.getString("getUserTitle", null);
		if (titleUrl == null) {
			requestVo.requestUrl = getString(R.string.getUserTitle) + userId;
		} else {
			requestVo.requestUrl = titleUrl + userId;
		}
		requestVo.context = this;
		requestVo.jsonParser = new MapJsonParser();
		showLoading();
		RequestManager.getInstance().execute(new UserTitleCallback(this, requestVo));
	}

	/**
	 * 获取vip数据
	 */
	private void loadVipList() {
		RequestVo requestVo = new RequestVo();
		String vipUrl = preferences.getString("getVipList", null);
		if (vipUrl == null) {
			requestVo.requestUrl = getString(R.string.getVipList) + userId;
		} else {
			requestVo.requestUrl = vipUrl + userId;
		}
		requestVo.context = this;
		requestVo.jsonParser = new MapJsonParser();
		showLoading();
		RequestManager.getInstance().execute(new VipListCallback(this, requestVo));
	}

	/**
	 * 获取近一个月的支付记录
	 */
	private void loadPayList() {
		// A saved "pay_list" preference replaces the bundled base URL, and the token is appended
		// before the date parameters.
		String token = preferences.getString("token", null);
		String list = preferences.getString("pay_list", null);
		String today = shortDateFormat.format(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		// The range runs from one month ago to today. Calendar clamps the day, so on the 31st of a
		// month whose previous month has 30 days, the start is the 30th.
		calendar.add(Calendar.MONTH, -1);
		String lastMonth = shortDateFormat.format(calendar.getTime());
		if (token != null) {
			RequestVo requestVo = new RequestVo();
			if (list == null) {
				requestVo.requestUrl = getString(R.string.pay_list) + token
						+ "&startDate=" + lastMonth + "&endDate=" + today;
			} else {
				requestVo.requestUrl = list + token + "&startDate="
						+ lastMonth + "&endDate=" + today;
			}
			requestVo.context = this;
			requestVo.jsonParser = new MapJsonParser();
			showLoading();
			RequestManager.getInstance().execute(new PayListCallback(this, requestVo));
		} else {
			ToastUtil.show(context, "登录已过期，请重新登录");
		}
	}

	/**
	 * 设置消费记录列表
	 * 
	 * @param list
	 */
	void setConsumeAdapter(List<Map> list) {
		// A new ConsumeAdapter replaces any earlier one on each call.
		ConsumeAdapter adapter = new ConsumeAdapter(this, list);
		consumeListView.setAdapter(adapter);
	}

	/**
	 * 加载充值记录
	 */
	private void loadRechargeList() {
		RequestVo requestVo = new RequestVo();
		String rechargeUrl = preferences.getString("recharge_list", null);
		if (rechargeUrl == null) {
			requestVo.requestUrl = getString(R.string.recharge_list) + userId;
		} else {
			requestVo.requestUrl = rechargeUrl + userId;
		}
		requestVo.context = this;
		requestVo.jsonParser = new MapJsonParser();
		showLoading();
		RequestManager.getInstance().execute(new RechargeListCallback(this, requestVo));
	}

	/**
	 * 获得UserId
	 */
	private void loadUserInfo() {
		String cookie = CookieManager.getInstance().getCookie(LoginUtils.COOKIE_HOST);
		Map<String, String> map = new HashMap<String, String>();
		// Parses "name=value" pairs separated by ';' into a map. For example, "a=1; uid=42" gives
		// uid 42. A later duplicate name overwrites an earlier one, pairs without a value are
		// skipped, and anything after a second '=' is dropped.
		if (cookie != null) {
			String[] strings = cookie.split(";");
			for (String s : strings) {
				String[] split = s.split("=");
				if (split.length > 1) {
					map.put(split[0].trim(), split[1].trim());
				}
			}
		}
		userId = map.get("uid");
		if (userId != null) {
			RequestVo requestVo = new RequestVo();
			String userUrl = preferences.getString("getBasicUserInfo", null);
			if (userUrl == null) {
				requestVo.requestUrl = getString(R.string.getBasicUserInfo)
						+ userId;
			} else {
				requestVo.requestUrl = userUrl + userId;
			}
			requestVo.context = this;
			requestVo.jsonParser = new MapJsonParser();
			// This method never calls showLoading itself; the caller's indicator stays until a
			// callback or the no-uid branch hides it.
			RequestManager.getInstance().execute(new UserInfoCallback(this, requestVo));
		} else {
			// With no uid there is nothing to request, so the loading indicator started by the
			// caller is hidden here.
			hideLoading();
		}
	}

	@Override
	protected void bindListeners() {
		// The four tab views are not registered here; initPager gives each its own
		// TabClickListener.
		updatePswText.setOnClickListener(this);
		logoutText.setOnClickListener(this);
		changeAccountText.setOnClickListener(this);
		vipButton.setOnClickListener(this);
		rechargeText.setOnClickListener(this);
		vipButton2.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void afterInit() {

	}

	/** 格式化 */
	@SuppressLint("SimpleDateFormat")
	private static DateFormat shortDateFormat = new SimpleDateFormat(
			"yyyy-M-d");

	private void initCursor() {
		cursorImage = (ImageView) findViewById(R.id.cursor);
		cursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.user_bar).getWidth();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// A quarter of the screen width minus the bar width, halved, with integer division. For
		// example, a 1080 px screen with a 120 px bar gives (270 - 120) / 2 = 75.
		cursorOffset = (displayMetrics.widthPixels / 4 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorImage.setImageMatrix(matrix);
	}

	private void initPager() {
		rechargeTabView = findViewById(R.id.user_radio_chongzhi);
		consumeTabView = findViewById(R.id.user_radio_xiaofei);
		vipTabView = findViewById(R.id.user_radio_vip);
		honorTabView = findViewById(R.id.user_radio_touxian);
		// Tab indexes 0 to 3 must match the order in which views are added to pageViews below.
		rechargeTabView.setOnClickListener(new TabClickListener(this, 0));
		consumeTabView.setOnClickListener(new TabClickListener(this, 1));
		vipTabView.setOnClickListener(new TabClickListener(this, 2));
		honorTabView.setOnClickListener(new TabClickListener(this, 3));
		viewPager = (ViewPager) findViewById(R.id.vPager);
		pageViews = new ArrayList<View>();
		// Each page inflates its own copy of layout_listview, so each findViewById finds only that
		// page's list.
		View rechargeListRawView = View.inflate(this,
				R.layout.layout_listview, null);
		rechargeListView = (ListView) rechargeListRawView
				.findViewById(R.id.listView);
		pageViews.add(rechargeListRawView);
		View consumeListRawView = View.inflate(this, R.layout.layout_listview,
				null);
		consumeListView = (ListView) consumeListRawView
				.findViewById(R.id.listView);
		View vipListRawView = View.inflate(this, R.layout.layout_listview,
				null);
		vipListView = (ListView) vipListRawView.findViewById(R.id.listView);
		View honorListRawView = View.inflate(this, R.layout.layout_listview,
				null);
		honorListView = (ListView) honorListRawView.findViewById(R.id.listView);
		// The consume, VIP and title pages are added after the recharge page, keeping indexes 1, 2
		// and 3.
		pageViews.add(consumeListRawView);
		pageViews.add(vipListRawView);
		pageViews.add(honorListRawView);
		viewPager.setAdapter(new TabPagerAdapter(this, pageViews));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 321654 with result 12345678 triggers a full reload, which unlike initData
		// also loads the user title.
		switch (requestCode) {
		case 321654:
			switch (resultCode) {
			case 12345678:
				showLoading();
				loadUserInfo();
				loadRechargeList();
				loadPayList();
				loadVipList();
				loadUserTitle();
				break;
			default:
				break;
			}
			break;
		}
		// super runs for every result, after the reload has been started.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
