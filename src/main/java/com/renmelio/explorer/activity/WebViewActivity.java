/*
 * Runs a browser screen with one or more WebView pages. All pages are kept in webViews, and
 * webView is the page currently shown inside container, under a bottom bar for back, forward,
 * menu, page list and home. initLayout must run first because it sets the content view that
 * initPopMenu searches. initViews must run before bindListeners and initData, because both use the
 * views it finds. All button clicks go through onViewClicked. Three slide-up panels (pop menu,
 * page list, exit confirm) share one shade view and one set of lazily loaded animations.
 * Receivers, a logging service and a floating overlay button are set up here and released in
 * onPause and onDestroy.
 */
package com.renmelio.explorer.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelio.explorer.R;
import com.renmelio.explorer.parser.JsonParser;
import com.renmelio.explorer.service.LogService;
import com.renmelio.explorer.ui.AddBookmarkDialog;
import com.renmelio.explorer.ui.CustomChromeClient;
import com.renmelio.explorer.ui.CustomWebViewClient;
import com.renmelio.explorer.ui.RenmelioWebView;
import com.renmelio.explorer.ui.UpdateDialog;
import com.renmelio.explorer.utils.DensityUtils;
import com.renmelio.explorer.utils.LoginUtils;
import com.renmelio.explorer.utils.ParamUtils;
import com.renmelio.explorer.utils.RequestManager;
import com.renmelio.explorer.utils.ToastUtil;
import com.renmelio.explorer.utils.UserAgentUtils;
import com.renmelio.explorer.utils.UserSession;
import com.renmelio.explorer.utils.VersionUtils;
import com.renmelio.explorer.vo.BookMark;
import com.renmelio.explorer.vo.GetRequestParam;
import com.renmelio.explorer.vo.History;
import com.renmelio.explorer.vo.RequestVo;
import com.renmelio.explorer.vo.UpdateInfo;
import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class WebViewActivity extends BaseActivity{

	// Row area inside the page list panel; refreshPageList fills it with one row per entry of
	// webViews.
	LinearLayout pageContainer;
	private Button flashButton;
	private Button exitButton;
	ImageView backButton;
	ImageView nextButton;
	private ImageView menuButton;
	private ImageView windowsButton;
	private ImageView homeButton;
	// Holds the visible page; every page switch removes the old WebView from it and adds the new
	// one.
	LinearLayout container;
	private Button bookmarkButton;
	private LinearLayout pagesLayout;
	// Dim overlay shared by the three panels, so it is faded out only when none of the other
	// panels is still visible.
	private View shadeView;


	public ProgressBar progressBar;

	// Loaded on first use and then reused by the pop menu, page list and exit panel alike.
	private Animation showAnimation;

	private Animation hideAnimation;

	protected Map params;

	// Filled from the server reply before checkUpdate reads its app version and version name.
	protected UpdateInfo updateInfo;

	// Stays null until showUpdateDialog runs; checkUpdate uses null to tell a background check
	// from one the user asked for.
	UpdateDialog updateDialog;

	private Animation fadeInAnimation;

	private Animation fadeOutAnimation;

	private Button aboutButton;

	private Button feedbackButton;

	private Button updateButton;
	
	RelativeLayout popMenuLayout;
	LinearLayout bottomBar;

	// Last touch-down point on the current page, recorded by webTouchListener.
	float downX;

	float downY;

	// Handles the navigation broadcast actions registered in registerNavigationReceiver;
	// unregistered in onDestroy.
	private BroadcastReceiver navigationReceiver;

	ImageView fullScreenExitIcon;

	ImageButton floatButton;

	// Static, so the overlay manager and its params are shared by every instance of this activity.
	static WindowManager windowManager;

	static WindowManager.LayoutParams windowParams;

	private ImageButton addPageButton;

	private Button addBookmarkButton;

	private Button fullScreenButton;

	LinearLayout toolsLayout;

	private Button noExitButton;

	private Button yesExitButton;

	// The page the toolbar acts on; back, forward, home, refresh and bookmark actions all use it.
	WebView webView;

	// All open pages in list order; a page's position here is the tag on its row and delete icon
	// in the page list.
	List<WebView> webViews = new ArrayList<>();

	protected Handler handler = new WebViewHandler(this);

	// The row tag is the page's index at the time of the last list rebuild. When a different page
	// is chosen, it replaces the current one in container. The back and forward icons are then
	// reset to match the chosen page's own history, and the list is rebuilt from the row's parent
	// so the highlight moves.
	private View.OnClickListener pageItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			WebView selectedView = webViews.get(index);
			if (selectedView != webView && webViews.contains(selectedView)) {
				container.removeView(webView);
				webView = selectedView;
				container.addView(webView);
				if (webView.canGoBack()) {
					backButton.setImageResource(R.drawable.arrow_left_white);
					backButton.setClickable(true);
				}else {
					backButton.setImageResource(R.drawable.arrow_left_gray);
					backButton.setClickable(false);
				}
				if (webView.canGoForward()) {
					nextButton.setImageResource(R.drawable.arrow_right_white);
					nextButton.setClickable(true);
				}else {
					nextButton.setImageResource(R.drawable.arrow_right_gray);
					nextButton.setClickable(false);
				}
				refreshPageList((LinearLayout) v.getParent());
			}
			hidePagesPanel();
		}

	};

	// Adds the CHANNEL meta value as the cnl query parameter; with CHANNEL set to abc, the result
	// ends in ?cnl=abc.
	public String getHomeUrl() {
		return "http://wap.reader.example/3g" + "?cnl=" + ParamUtils.getMetaValue(this, "CHANNEL");
	}

	private View toolsTab;
	private View setTab;
	ViewPager viewPager;
	// The two pages of the pop menu pager: the tools view at index 0 and the settings view at
	// index 1.
	private ArrayList<View> pageViews;
	ImageView cursor;
	// Pixel width of the bar drawable, used with cursorOffset to centre the tab indicator.
	int cursorWidth;
	// Returning false leaves the touch to the WebView, so scrolling and link taps still work while
	// the point is recorded.
	private View.OnTouchListener webTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// remembered for placing the link popup
				downX = event.getX();
				downY = event.getY();
				break;
			}
			return false;
		}
	};
	// Set only by the menu refresh button, so onRefreshDone shows its toast after that reload and
	// not after ordinary page loads.
	public boolean isRefreshing = false;
	
	// Left gap that centres the cursor inside one half-width tab; initCursor computes it.
	int cursorOffset = 0;
	int cursorStart = 0;
	
	// Single click handler for the bottom bar, exit panel and pop menu buttons. Most branches
	// close the pop menu or page list so that only the chosen panel or action remains.
	@SuppressLint("NewApi")
	@Override
	protected void onViewClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_ye_exit:
			finish();
			break;
		case R.id.btn_no_exit:
			hideToolsPanel();
			break;
		case R.id.iv_back:
			if (popMenuLayout.getVisibility() == View.VISIBLE) {
				hidePopMenu();
			}
			// When no history is left, the icon is greyed and made unclickable. It is re-enabled
			// through the navigation broadcasts.
			if (webView.canGoBack()) {
				webView.goBack();
			}else {
				ToastUtil.show(context, "已回退到首页");
				backButton.setImageResource(R.drawable.arrow_left_gray);
				backButton.setClickable(false);
			}
			hidePagesPanel();
			break;
		case R.id.iv_next:
			if (popMenuLayout.getVisibility() == View.VISIBLE) {
				hidePopMenu();
			}
			if (webView.canGoForward()) {
				webView.goForward();
			}else {
				ToastUtil.show(context, "已无法前进");
				nextButton.setImageResource(R.drawable.arrow_right_gray);
				nextButton.setClickable(false);
			}
			hidePagesPanel();
			break;
		case R.id.iv_menu:
			if (popMenuLayout.getVisibility() == View.VISIBLE) {
				hidePopMenu();
			}else {
				showPopMenu();
			}
			if (toolsLayout.getVisibility() == View.VISIBLE) {
				hideToolsPanel();
			}
			hidePagesPanel();
			break;
		case R.id.iv_windows:
			if (pagesLayout.getVisibility() == View.VISIBLE) {
				hidePagesPanel();
			}else {
				showPagesPanel();
			}
			if (popMenuLayout.getVisibility() == View.VISIBLE) {
				hidePopMenu();
			}
			if (toolsLayout.getVisibility() == View.VISIBLE) {
				hideToolsPanel();
			}
			break;
		case R.id.iv_home:
			if (popMenuLayout.getVisibility() == View.VISIBLE) {
				hidePopMenu();
			}
			hidePagesPanel();
			webView.loadUrl(getHomeUrl());
			break;
		// Undoes full screen. The container again sits above the bottom bar, and the bottom rule
		// is removed from the tools layout (a value of 0 turns a rule off). The exit icon then
		// slides out, and HideAnimationListener brings the bar back once that animation ends.
		case R.id.iv_exit_full_screen:
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ABOVE, R.id.ll_bottom_bar);
			container.setLayoutParams(params);
			RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) toolsLayout.getLayoutParams();
			bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			toolsLayout.setLayoutParams(bottomBarParams);
			Animation hideIconAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_alpha_out_tobottom_anim);
			final Animation showBarAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_alpha_in_frombottom_anim);
			hideIconAnimation.setAnimationListener(new HideAnimationListener(showBarAnimation));

			fullScreenExitIcon.startAnimation(hideIconAnimation);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			// Clears only the full-screen bit and keeps the window's other flags.
			attrs.flags &=~ WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			if (popMenuLayout.getVisibility() == View.VISIBLE) {
				hidePopMenu();
			}
			break;
			case R.id.btn_feedback:
				startActivity(new Intent(context, FeedbackActivity.class));
				hidePopMenu();
				break;
			// The dialog is created before the request, so checkUpdate finds updateDialog set and
			// can report within it that no update exists.
			case R.id.btn_update:
				showUpdateDialog();
				requestUpdate();
				hidePopMenu();
				break;
			case R.id.btn_about:
				startActivity(new Intent(context, AboutActivity.class));
				hidePopMenu();
				break;
			case R.id.btn_bookmark:
				Intent intent = new Intent(getApplicationContext(), BookmarkAndHistoryActivity.class);
				// Request code 123 is matched in onActivityResult, where result 124 carries a
				// history entry and 125 a bookmark.
				startActivityForResult(intent, 123);
				hidePopMenu();
				break;
			case R.id.btn_flash:
				// Marks this load as a user refresh so that onRefreshDone hides the progress bar
				// and shows its toast.
				isRefreshing = true;
				webView.reload();
				showProgress();
				hidePopMenu();
				hidePagesPanel();
				break;
			case R.id.btn_person_center:
				// Turns a cookie string such as "uname=a; uid=5" into a map. Entries split by '='
				// into anything other than two parts are skipped, so a value that itself holds '='
				// is dropped. Only the presence of uid decides between the user centre and the
				// login screen.
				String cookie = CookieManager.getInstance().getCookie(LoginUtils.COOKIE_HOST);
				if (cookie != null) {
					Map<String, String> map = new HashMap<String, String>();
					String[] pairs = cookie.split(";");
					for(String item : pairs){
						String[] pair = item.split("=");
						if (pair.length == 2) {
							map.put(pair[0].trim(), pair[1].trim());
						}
					}
					if (map.get("uid") != null) {
						startActivity(new Intent(context, UserCenterActivty.class));
					}else {
						Intent loginIntent = new Intent(context, LoginActivity.class);
						// The cls extra names the screen the login flow should open afterwards.
						loginIntent.putExtra("cls", UserCenterActivty.class.getName());
						startActivity(loginIntent);
					}
				}else {
					Intent loginIntent = new Intent(context, LoginActivity.class);
					loginIntent.putExtra("cls", UserCenterActivty.class.getName());
					startActivity(loginIntent);
				}
				hidePopMenu();
				break;
			case R.id.btn_add_bookmark:
				// Pre-fills the dialog with the current page's title and URL; AddBookmarkListener
				// handles the confirm button.
				final AddBookmarkDialog dialog = new AddBookmarkDialog(this);
				dialog.setTitle(webView.getTitle());
				dialog.setUrl(webView.getUrl());
				dialog.getWindow().setWindowAnimations(R.style.AnimationPreview);
				dialog.setButtonListener(R.id.btn_ok, new AddBookmarkListener(this, dialog));
				dialog.setButtonListener(R.id.btn_cancel, new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}});
				dialog.show();
				hidePopMenu();
				break;
			case R.id.btn_full_screen:
				// Lets the container fill the whole parent. ALIGN_PARENT_BOTTOM counts any
				// non-zero value as on, so the id passed here simply enables it.
				RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				container.setLayoutParams(containerParams);
				RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) toolsLayout.getLayoutParams();
				bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.rl_p);
				toolsLayout.setLayoutParams(bottomParams);
				Animation hideBarAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_alpha_out_tobottom_anim);
				final Animation showIconAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_alpha_in_frombottom_anim);
				// The bar slides out first. When that ends, ShowAnimationListener hides the bar
				// and slides in the exit icon.
				hideBarAnimation.setAnimationListener(new ShowAnimationListener(showIconAnimation));

				bottomBar.startAnimation(hideBarAnimation);
				WindowManager.LayoutParams fullScreenAttrs = getWindow().getAttributes();
				// Sets the full-screen bit on top of the existing flags; FLAG_LAYOUT_NO_LIMITS
				// lets the layout extend past the screen decorations.
				fullScreenAttrs.flags |=WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(fullScreenAttrs);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				if (popMenuLayout.getVisibility() == View.VISIBLE) {
					hidePopMenu();
				}
				break;
			case R.id.btn_exit:
				// Opens the exit confirm panel; the actual finish happens on the yes button.
				showToolsPanel();
				hidePopMenu();
				break;
			default:
				break;
		}
	}

	// Does nothing unless the load came from the refresh button, and then clears the flag so later
	// loads stay silent.
	public void onRefreshDone(){
		if (isRefreshing) {
			hideProgress();
			ToastUtil.show(this, "刷新完成");
			isRefreshing = false;
		}
	}
	
	// The panel is hidden right away and the animation plays on the gone view. The shared shade is
	// kept while the pop menu or page list still needs it.
	final void hideToolsPanel() {
		if (hideAnimation == null) {
			hideAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_alpha_out_tobottom_anim);
		}
		toolsLayout.startAnimation(hideAnimation);
		toolsLayout.setVisibility(View.GONE);
		if (popMenuLayout.getVisibility() != View.VISIBLE && pagesLayout.getVisibility() != View.VISIBLE) {
			if (fadeOutAnimation == null) {
				fadeOutAnimation = AnimationUtils.loadAnimation(context,R.anim.alpha_out);
			}
			shadeView.startAnimation(fadeOutAnimation);
			shadeView.setVisibility(View.GONE);
		}
	}

	// Mirror of hideToolsPanel: the shade fades in only if no other panel has already shown it.
	private void showToolsPanel() {
		if (showAnimation == null) {
			showAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_alpha_in_frombottom_anim);
		}
		toolsLayout.startAnimation(showAnimation);
		toolsLayout.setVisibility(View.VISIBLE);
		if (popMenuLayout.getVisibility() != View.VISIBLE && pagesLayout.getVisibility() != View.VISIBLE) {
			if (fadeInAnimation == null) {
				fadeInAnimation = AnimationUtils.loadAnimation(context,R.anim.alpha_in);
			}
			shadeView.startAnimation(fadeInAnimation);
			shadeView.setVisibility(View.VISIBLE);
		}
	}
	
	// Shows the pop menu using the same shared animation and shade rule as the other panels.
	private void showPopMenu() {
		if (showAnimation == null) {
			showAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_alpha_in_frombottom_anim);
		}
		popMenuLayout.startAnimation(showAnimation);
		popMenuLayout.setVisibility(View.VISIBLE);
		if (toolsLayout.getVisibility() != View.VISIBLE && pagesLayout.getVisibility() != View.VISIBLE) {
			if (fadeInAnimation == null) {
				fadeInAnimation = AnimationUtils.loadAnimation(context,R.anim.alpha_in);
			}
			shadeView.startAnimation(fadeInAnimation);
			shadeView.setVisibility(View.VISIBLE);
		}
	}

	// Hides the pop menu; the shade is left as it is if the tools panel or page list is still
	// visible.
	final void hidePopMenu() {
		if (hideAnimation == null) {
			hideAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_alpha_out_tobottom_anim);
		}
		popMenuLayout.startAnimation(hideAnimation);
		popMenuLayout.setVisibility(View.GONE);
		if (toolsLayout.getVisibility() != View.VISIBLE && pagesLayout.getVisibility() != View.VISIBLE) {
			if (fadeOutAnimation == null) {
				fadeOutAnimation = AnimationUtils.loadAnimation(context,R.anim.alpha_out);
			}
			shadeView.startAnimation(fadeOutAnimation);
			shadeView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void initData() {
		// The first page is configured (which also starts its first load), added to the page list
		// and shown. Back and forward start grey and disabled because the new page has no history
		// yet.
		webView = new RenmelioWebView(this);
		configureWebView(webView);
		webViews.add(webView);
		container.addView(webView);
		addFloatButton();
		// Besides removing the cached splash image, this starts an update request; at that point
		// updateDialog is null, so checkUpdate stays silent unless a newer version exists.
		clearSplashCache();
		registerNavigationReceiver();
		backButton.setImageResource(R.drawable.arrow_left_gray);
		nextButton.setImageResource(R.drawable.arrow_right_gray);
		backButton.setClickable(false);
		nextButton.setClickable(false);
	}

	// Every action listed here goes to NavigationReceiver; they cover opening app screens, page
	// refresh and back/forward state updates.
	private void registerNavigationReceiver() {
		IntentFilter filter = new IntentFilter("com.renmelio.explorer.to.fee");
		filter.addAction("com.renmelio.explorer.to.intro");
		filter.addAction("com.renmelio.explorer.to.usercenter");
		filter.addAction("com.renmelio.explorer.to.login");
		filter.addAction("com.renmelio.explorer.to.openvip");
		filter.addAction("com.renmelio.explorer.refreshpage");
		filter.addAction("com.renmelio.explorer.can.go.back");
		filter.addAction("com.renmelio.explorer.can.go.forward.back");
		filter.addAction("com.renmelio.explorer.can.go.forward");
		navigationReceiver = new NavigationReceiver(this);
		registerReceiver(navigationReceiver, filter);
	}

	private void clearSplashCache() {
		requestUpdate();
		File splash = new File(getCacheDir(), "splash.png");
		if (splash.exists()) {
			splash.delete();
		}
	}

	// Creates a new dialog on every call and stores it in updateDialog, replacing any earlier one;
	// UpdateConfirmListener handles the yes button.
	private void showUpdateDialog() {
		updateDialog = new UpdateDialog(this);
		updateDialog.getWindow().setWindowAnimations(R.style.AnimationPreview);
		updateDialog.setButtonListener(R.id.tv_yes, new UpdateConfirmListener(this));
		updateDialog.setButtonListener(R.id.tv_no, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
			}
		});
		updateDialog.show();
	}

	// Applies the same clients, user agent, script bridge, storage and cache settings to every
	// page. The database and app cache both use the webcache folder under the files directory. The
	// page then loads the launch intent's url extra if there is one, otherwise the home URL.
	// Because this load happens here, each page created later also starts on that URL before any
	// caller loads another one.
	private void configureWebView(WebView webView) {
		webView.setWebChromeClient(new CustomChromeClient(this));
		webView.setWebViewClient(new CustomWebViewClient(this, this));
		WebSettings settings = webView.getSettings();
		settings.setUserAgentString(UserAgentUtils.getUserAgent(context));
		settings.setJavaScriptEnabled(true);
		// Pages can call into LocalJsInterface from script through the name local_obj.
		webView.addJavascriptInterface(new LocalJsInterface(this), "local_obj");
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
	    settings.setCacheMode(WebSettings.LOAD_DEFAULT);  
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);  
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
	    String databasePath = getFilesDir().getAbsolutePath() + "/webcache";  
	    settings.setDatabasePath(databasePath);  

		settings.setAppCachePath(databasePath);
		settings.setAppCacheEnabled(true);
		settings.setPluginsEnabled(true);
		webView.setOnTouchListener(webTouchListener);
		Intent intent = this.getIntent();
		if (intent != null) {
			String url = intent.getStringExtra("url");
			if (url != null) {
				webView.loadUrl(url);
			}else {
				webView.loadUrl(getHomeUrl());
			}
		}else {
		webView.loadUrl(getHomeUrl());
		}
		
		webView.setDownloadListener(new ApkDownloadListener(this));
		// Builds the long-press menu from the hit test; only image hits get an item, which is
		// MENU_SHOW_IMG.
		webView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				WebView.HitTestResult hitResult = ((WebView)v).getHitTestResult();
                menu.setHeaderTitle("操作");
				switch (hitResult.getType()) {
				case WebView.HitTestResult.IMAGE_TYPE:
	                menu.setHeaderTitle("查看图片");  
	                menu.add(1, MENU_SHOW_IMG, 0,"查看原图");//groupId, itemId, order, title
					break;

				default:
					break;
				}
			}});
		// Asks for confirmation and then hands the download URL to an app chooser as a view
		// intent.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
				builder.setMessage("您确定要下载吗?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(Intent.createChooser(intent, "请选择应用程序打开URL"));
					}
				});
				builder.setNegativeButton("取消",null);
				builder.show();
			}
		});
	}

	// Item id that ties the image item in the long-press menu to onContextItemSelected.
	static final int MENU_SHOW_IMG = 110;
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_SHOW_IMG) {
			// For an image hit, getExtra holds the image URL, so the current page navigates to the
			// image on its own.
			webView.loadUrl(webView.getHitTestResult().getExtra());
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		windowsButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		fullScreenExitIcon.setOnClickListener(this);
		yesExitButton.setOnClickListener(this);
		noExitButton.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		container = (LinearLayout) findViewById(R.id.linear_container);
		backButton = (ImageView) findViewById(R.id.iv_back);
		nextButton = (ImageView) findViewById(R.id.iv_next);
		menuButton = (ImageView) findViewById(R.id.iv_menu);
		windowsButton = (ImageView) findViewById(R.id.iv_windows);
		homeButton = (ImageView) findViewById(R.id.iv_home);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
		fullScreenExitIcon = (ImageView) findViewById(R.id.iv_exit_full_screen);
		pagesLayout = (LinearLayout) findViewById(R.id.linear_pages);
		addPageButton = (ImageButton) findViewById(R.id.btn_add);
		pageContainer = (LinearLayout) findViewById(R.id.page_container);
		toolsLayout = (LinearLayout) findViewById(R.id.ll_exit);
		yesExitButton = (Button) findViewById(R.id.btn_ye_exit);
		noExitButton = (Button) findViewById(R.id.btn_no_exit);
		shadeView = findViewById(R.id.view_shade);
	}

	private BroadcastReceiver downloadReceiver;
	private Intent serviceIntent;

	@Override
	public void initLayout() {
		try {
			MobclickAgent.updateOnlineConfig(this);
			MobclickAgent.openActivityDurationTrack(false);
		} catch (UnsatisfiedLinkError err) {
		} catch (ExceptionInInitializerError err) {  
        } catch (NoClassDefFoundError e) {
			System.out.println(e.getLocalizedMessage());
		}
		serviceIntent = new Intent(this, LogService.class);
		startService(serviceIntent);
		setContentView(R.layout.activity_explorer);
		initPopMenu();
		registerDownloadReceiver();
	}

	// Listens for the download action through DownloadReceiver; unregistered in onDestroy.
	private void registerDownloadReceiver() {
		IntentFilter filter = new IntentFilter("com.renmelio.explorer.on.down");
		downloadReceiver = new DownloadReceiver(this);
		registerReceiver(downloadReceiver, filter);
	}

	// The menu gets a fixed height of 192 dp in pixels. The ABOVE rule is added to the same params
	// object after it is assigned, and the layout reads it on its next pass.
	private void initPopMenu() {
		popMenuLayout = (RelativeLayout) findViewById(R.id.rl_pop_menu);
		int height = DensityUtils.dip2px(context, 192.0F);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height);
		popMenuLayout.setLayoutParams(params);
		params.addRule(RelativeLayout.ABOVE, R.id.ll_bottom_bar);
		initCursor(popMenuLayout);
		initToolsPager(popMenuLayout);
	}

	// Tracks whether floatButton is in the window manager, so add and remove are each done only
	// once across pause and resume.
	private boolean floatAdded = false;

	// Puts the charge button in a separate system-alert window above the app. NOT_FOCUSABLE and
	// NOT_TOUCH_MODAL let keys and touches outside the button reach the activity. On a 1080 px
	// wide screen x is 1080/2-30 = 510.
	private void addFloatButton() {
		floatButton = new ImageButton(this);
		floatButton.setBackgroundResource(R.drawable.charge_icon_normal);
		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		windowParams = new WindowManager.LayoutParams();
		windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		windowParams.format = PixelFormat.RGBA_8888;   // 背景透明
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE  // 不会抢占焦点
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		floatButton.setOnTouchListener(new FloatTouchListener(this));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		windowParams.x = screenWidth/2-30;
		windowManager.addView(floatButton, windowParams);
		floatAdded = true;
	}

	// Refreshes the session from the cookie first. If either the user id or the name is empty, it
	// opens login with ChargeActivity as the target; otherwise it opens the charge screen
	// directly.
	final void openCharge() {
		syncUserInfo();
		UserSession session = UserSession.getInstance();
		Intent intent = new Intent();
		if (TextUtils.isEmpty(session.getUserId()) || TextUtils.isEmpty(session.getUserName())) {
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("cls", ChargeActivity.class.getName());
		}else {
			intent.setClass(this, ChargeActivity.class);
		}
		startActivity(intent);
	}

	// Uses the same cookie parsing as the person centre button. A missing uname or uid key leaves
	// that session field null, and an empty cookie clears both.
	final void syncUserInfo() {
		UserSession session = UserSession.getInstance();
		String cookie = CookieManager.getInstance().getCookie(LoginUtils.COOKIE_HOST);
		if (!TextUtils.isEmpty(cookie)) {
			Map<String, String> map = new HashMap<String, String>();
			String[] pairs = cookie.split(";");
			for(String item : pairs){
				String[] pair = item.split("=");
				if (pair.length == 2) {
					map.put(pair[0].trim(), pair[1].trim());
				}
			}
			session.setUserName(map.get("uname"));
			session.setUserId(map.get("uid"));
		}else {
			session.setUserName(null);
			session.setUserId(null);
		}
	}

	// tips is the link URL opened by either choice. Near the right edge the popup moves 130 px
	// left, and it moves 150 px up when there is room. For example, x=1000 on a 1080 px screen
	// becomes 870, and y=400 becomes 250. The offsets are applied as a drop-down from the back
	// button.
	final void showTipsPopup(int x, int y, final String tips) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.popup_tips, null);
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		TextView bgOpen = (TextView) view.findViewById(R.id.tips_bgopen);
		TextView winOpen = (TextView) view.findViewById(R.id.tips_winopen);

		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		if (x > screenWidth-130) {
			x = x -130;
		}
		if (y >= 150) {
			y = y - 150;
		}
		popupWindow.showAsDropDown(findViewById(R.id.iv_back), x, y);
		bgOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// opens the link in a new page that stays in the background
				WebView subWebView = new RenmelioWebView(context);
				configureWebView(subWebView);
				subWebView.loadUrl(tips);
				// The page is not put in container, so it only shows up in the page list until
				// chosen there.
				webViews.add(subWebView);
				popupWindow.dismiss();
			}
		});

		winOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// opens the link in a new page and shows it
				WebView subWebView = new RenmelioWebView(context);
				configureWebView(subWebView);
				subWebView.loadUrl(tips);
				// removeAllViews drops the old page from the screen only; it stays in webViews and
				// keeps its state.
				container.removeAllViews();
				webView = subWebView;
				webViews.add(webView);
				container.addView(webView);
				popupWindow.dismiss();
			}
		});
	}

	private void showPagesPanel() {
		// Rebuilds the rows first so titles and URLs are current. This fade-in animation is
		// reloaded on every call.
		setupPages();
		if (showAnimation == null) {
			showAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_alpha_in_frombottom_anim);
		}
		pagesLayout.startAnimation(showAnimation);
		pagesLayout.setVisibility(View.VISIBLE);
		if (popMenuLayout.getVisibility() != View.VISIBLE && toolsLayout.getVisibility() != View.VISIBLE) {
			fadeInAnimation = AnimationUtils.loadAnimation(context,R.anim.alpha_in);
			shadeView.startAnimation(fadeInAnimation);
			shadeView.setVisibility(View.VISIBLE);

		}
	}

	// Does nothing when the list is already hidden, so the click branches can call it without
	// checking.
	final void hidePagesPanel() {
		if (pagesLayout.getVisibility() == View.VISIBLE) {
			if (hideAnimation == null) {
				hideAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_alpha_out_tobottom_anim);
			}
			pagesLayout.startAnimation(hideAnimation);
			pagesLayout.setVisibility(View.GONE);
			if (popMenuLayout.getVisibility() != View.VISIBLE && toolsLayout.getVisibility() != View.VISIBLE) {
				if (fadeOutAnimation == null) {
					fadeOutAnimation = AnimationUtils.loadAnimation(context,R.anim.alpha_out);
				}
				shadeView.startAnimation(fadeOutAnimation);
				shadeView.setVisibility(View.GONE);
			}
		}
	}

	// A new page is added only when the current page already has a URL; otherwise the new WebView
	// is destroyed. The click listener is set again on every opening of the list.
	private void setupPages() {
		refreshPageList(pageContainer);
		addPageButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				WebView subWebView = new RenmelioWebView(context);
				configureWebView(subWebView);
				if (webView.getUrl() != null) {
					container.removeAllViews();
					webView = subWebView;
					backButton.setImageResource(R.drawable.arrow_left_gray);
					nextButton.setImageResource(R.drawable.arrow_right_gray);
					webViews.add(webView);
					refreshPageList(pageContainer);
					container.addView(webView);
					hidePagesPanel();
				} else {
					subWebView.destroy();
				}
			}});
	}

	// The parameter hides the container field, so the field is reached as
	// WebViewActivity.this.container. Each rebuild re-tags rows with their current index, which
	// keeps the indices valid after a delete.
	private void refreshPageList(final LinearLayout container) {
		if(container != null){
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			container.removeAllViews();
			for (int i = 0; i < webViews.size(); i++) {
				WebView page = webViews.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.popup_page_item, null);
				view.setTag(i);
				view.setOnClickListener(pageItemClickListener);
				LinearLayout pageItemBg = (LinearLayout) view.findViewById(R.id.page_item_bg);
				ImageView pageItemDelete = (ImageView) view.findViewById(R.id.page_item_del);
				TextView textView = (TextView) view.findViewById(R.id.webviewtitle);
				TextView textViewUrl = (TextView) view.findViewById(R.id.webviewurl);
				// The last remaining page cannot be removed, so its delete icon is hidden.
				if (webViews.size() == 1) {
					pageItemDelete.setVisibility(View.GONE);
				}
				pageItemDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int index = (Integer) v.getTag();
						WebView removed = webViews.get(index);
						// Deleting the shown page first switches to its next neighbour, or to the
						// previous one when it is last in the list. With three pages and the third
						// shown, deleting it shows the second.
						if (removed == webView) {
							if (webViews.size() == 1) {
								return;
							}
							WebView next;
							if (index == webViews.size() - 1) {
								next = webViews.get(index - 1);
							}else {
								next = webViews.get(index + 1);
							}
							WebViewActivity.this.container.removeAllViews();
							webView = next;
							WebViewActivity.this.container.addView(webView);
						}
						webViews.remove(index);
						removed.destroy();
						refreshPageList(container);
					}
				});
				pageItemDelete.setTag(i);
				if (webView == page) {
					pageItemBg.setBackgroundResource(R.drawable.page_selected);
					pageItemDelete.setImageResource(R.drawable.page_del);
					textView.setTextColor(0xFFEB6100);
					textViewUrl.setTextColor(0xFFEB6100);
				}else {
					pageItemBg.setBackgroundResource(R.drawable.page_normal_bg);
					pageItemDelete.setImageResource(R.drawable.page_del_gray);
					textView.setTextColor(0xFF878787);
					textViewUrl.setTextColor(0xFF878787);
				}
				// The int sum runs before the string join, so the third page reads "3," followed
				// by its title.
				textView.setText(i+1 + "," + page.getTitle());
				// String.valueOf turns a page with no URL yet into the text null instead of
				// throwing.
				textViewUrl.setText(String.valueOf(page.getUrl()));
				container.addView(view, params);
			}
		}
	}

	
	// Builds the two pager pages and wires their buttons to onViewClicked. The tab views pass
	// index 0 or 1 to ToolsTabClickListener.
	private void initToolsPager(View v) {
		toolsTab = v.findViewById(R.id.tv_tools);
		setTab = v.findViewById(R.id.tv_set);
		toolsTab.setOnClickListener(new ToolsTabClickListener(this, 0));
		setTab.setOnClickListener(new ToolsTabClickListener(this, 1));
		viewPager = (ViewPager) v.findViewById(R.id.vPager);
		pageViews = new ArrayList<View>();
		View toolsView = View.inflate(this, R.layout.layout_tools, null);
		flashButton = (Button) toolsView.findViewById(R.id.btn_flash);
		exitButton = (Button) toolsView.findViewById(R.id.btn_exit);
		bookmarkButton = (Button) toolsView.findViewById(R.id.btn_bookmark);
		addBookmarkButton = (Button) toolsView.findViewById(R.id.btn_add_bookmark);
		fullScreenButton = (Button) toolsView.findViewById(R.id.btn_full_screen);
		personCenterButton = (Button) toolsView.findViewById(R.id.btn_person_center);
		flashButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		bookmarkButton.setOnClickListener(this);
		addBookmarkButton.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
		pageViews.add(toolsView);
		View setView = View.inflate(this, R.layout.layout_set, null);
		aboutButton = (Button) setView.findViewById(R.id.btn_about);
		feedbackButton = (Button) setView.findViewById(R.id.btn_feedback);
		updateButton = (Button) setView.findViewById(R.id.btn_update);
		aboutButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		personCenterButton.setOnClickListener(this);
		pageViews.add(setView);
		viewPager.setAdapter(new ToolsPagerAdapter(this, pageViews));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ToolsPageChangeListener(this));
	}
	
	// Centres the indicator in the first of two half-screen tabs. On a 1080 px screen with a 200
	// px bar, the offset is (540-200)/2 = 170 px.
	private void initCursor(View v) {
		cursor = (ImageView) v.findViewById(R.id.cursor);
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.bar).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		cursorOffset = ((dm.widthPixels/2) - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursor.setImageMatrix(matrix);
	}


	@Override
	public void onBackPressed() {
		if (popMenuLayout.getVisibility() == View.VISIBLE) {
			hidePopMenu();
		}else if (pagesLayout.getVisibility() == View.VISIBLE) {
			hidePagesPanel();
		}else if (webView.canGoBack()) {
			webView.goBack();
		}else {
			if (toolsLayout.getVisibility() == View.VISIBLE) {
				hideToolsPanel();
			}else {
				showToolsPanel();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (windowManager != null) {
			if (floatAdded) {
				windowManager.removeView(floatButton);
				floatAdded = false;
			}
		}
		if (navigationReceiver != null) {
			unregisterReceiver(navigationReceiver);
		}
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		if (serviceIntent != null) {
			stopService(serviceIntent);
		}
		for (WebView page : webViews) {
			page.destroy();
		}
		try {
			MobclickAgent.onKillProcess(context);
		} catch (UnsatisfiedLinkError e) {
		}catch (ExceptionInInitializerError err) {  
        }
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (windowManager != null) {
			if (floatAdded) {
				windowManager.removeView(floatButton);
				floatAdded = false;
			}
		}
	}

	@Override
	protected void onResume() {
		if (windowManager != null) {
			if (!floatAdded) {
				windowManager.addView(floatButton, windowParams);
				floatAdded = true;
			}
		}
		boolean homeKeyDown = preferences.getBoolean("homekeydown", false);
		if (homeKeyDown) {
			if (LoginUtils.isLoggedIn(this)) {
				Intent intent = getIntent();
				if (intent != null) {
					String url = intent.getStringExtra("url");
					if (url != null) {
						webView.loadUrl(url);
					}
				}
				ParamUtils.updateParams(this, preferences, null);
			}
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("homekeydown", false);
			editor.commit();
		}
		super.onResume();
	}
	
	private Button personCenterButton;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 123:
			switch (resultCode) {
			case 124:
				History html = (History) data.getSerializableExtra("history");
				webView.loadUrl(html.getUrl());
				super.onActivityResult(requestCode, resultCode, data);
				return;
			case 125:
				BookMark bookMark = (BookMark) data.getSerializableExtra("bookmark");
				webView.loadUrl(bookMark.getUrl());
				super.onActivityResult(requestCode, resultCode, data);
				return;

			default:
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void afterInit() {
	}
	
	// The update URL is the update string resource followed by the lowercased CHANNEL value. The
	// request runs through RequestManager, and UpdateCallback carries the built parameter string.
	private void requestUpdate() {
		GetRequestParam extraParam = new GetRequestParam();
		String paramString = ParamUtils.buildParams(extraParam, this);
		RequestVo vo = new RequestVo();
		String channel = ParamUtils.getMetaValue(context, "CHANNEL").toLowerCase();
		vo.requestUrl = getString(R.string.update) + channel;
		vo.context = this;
		vo.jsonParser = new JsonParser();
		RequestManager.getInstance().execute(new UpdateCallback(this, vo, paramString));
	}

	final void deleteSplash() {
		String splashPath = getApplicationContext().getCacheDir() + "/splash.png";
		new File(splashPath).delete();
	}

	// Saves the image as splash.png in the app cache, the file that clearSplashCache and
	// deleteSplash remove.
	protected void downloadSplash(String imgUrl) {
		HttpUtils utils = new HttpUtils();
		utils.download(imgUrl, getApplicationContext().getCacheDir() + "/splash.png", false, false, new SplashDownloadCallback(this));
	}

	// An online version that fails to parse becomes -1, so it counts as no update. With local 12
	// and online 13, an update is offered. When none is newer, a message appears only if a dialog
	// is already open, so background checks stay silent. A newer version opens a dialog if none
	// exists and fills in the version name when the server sent one.
	protected void checkUpdate() {
		int localVersion = VersionUtils.getVersionCode(this);
		String onLineVersionText = updateInfo.getAppversion();
		int onLineVersion = -1;
		try {
			onLineVersion = Integer.parseInt(onLineVersionText);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (localVersion >= onLineVersion) {
			if (updateDialog != null) {
				updateDialog.showNoUpdate();
			}
		}else{
			if (updateDialog == null) {
				showUpdateDialog();
			}
			String versionName = updateInfo.getVersionname();
			if (versionName != null) {
				updateDialog.setVersionName(versionName);
			}
		}
	}

	// Second step of entering full screen: once the bar has slid out, it is removed and the exit
	// icon slides in.
	private final class ShowAnimationListener implements Animation.AnimationListener {
		private final Animation showIconAnimation;

		ShowAnimationListener(Animation showIconAnimation) {
			this.showIconAnimation = showIconAnimation;
		}

		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {
			bottomBar.setVisibility(View.GONE);
			fullScreenExitIcon.setVisibility(View.VISIBLE);
			fullScreenExitIcon.startAnimation(showIconAnimation);
		}
	}

	// Second step of leaving full screen: once the exit icon has slid out, the bottom bar returns
	// with its slide-in animation.
	private final class HideAnimationListener implements Animation.AnimationListener {

		private final Animation showBarAnimation;

		HideAnimationListener(Animation showBarAnimation) {
			this.showBarAnimation = showBarAnimation;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			fullScreenExitIcon.setVisibility(View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
			bottomBar.startAnimation(showBarAnimation);
		}
	}
}
