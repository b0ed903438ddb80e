/*
 * Login screen offering name-and-password login against the server, QQ login through the Tencent
 * SDK, and a link to registration. A password login posts username and pass to the configured
 * login URL through RequestManager. LoginCallback brings the JSON answer back and calls
 * onLoggedIn. That method stores the token, writes the session cookies for web pages and fills
 * UserSession. It then finishes, first opening the activity class named by the cls extra when one
 * is given.
 */
package com.renmelio.explorer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.util.SharedPreferenceUtil;
import com.renmelio.explorer.R;
import com.renmelio.explorer.parser.ObjectJsonParser;
import com.renmelio.explorer.utils.LoginUtils;
import com.renmelio.explorer.utils.ParamUtils;
import com.renmelio.explorer.utils.RequestManager;
import com.renmelio.explorer.utils.ToastUtil;
import com.renmelio.explorer.utils.UserSession;
import com.renmelio.explorer.utils.Utils;
import com.renmelio.explorer.vo.RequestVo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Both SDK handles are created in initData with the app id held by RegestActivity.
	 */
	private QQAuth qqAuth;
	private Tencent tencent;
	private EditText nameInput, passwordInput;
	private Button loginButton, qqLoginButton;
	private TextView regLinkView;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initViews() {
		nameInput = (EditText) findViewById(R.id.et_name);
		passwordInput = (EditText) findViewById(R.id.et_psw);
		loginButton = (Button) findViewById(R.id.btn_login);
		qqLoginButton = (Button) findViewById(R.id.btn_qq_login);
		regLinkView = (TextView) findViewById(R.id.tv_turnto_reg);
		((TextView) findViewById(R.id.userCenter_title)).setText("登录");
	}

	@Override
	protected void bindListeners() {
		loginButton.setOnClickListener(this);
		qqLoginButton.setOnClickListener(this);
		regLinkView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Callers can ask for all WebView cookies to be wiped first by passing the removecokie
		// extra as true.
		if (getIntent().getBooleanExtra("removecokie", false)) {
			CookieManager.getInstance().removeAllCookie();
		}
		qqAuth = QQAuth.createInstance(RegestActivity.appId, this);
		tencent = Tencent.createInstance(RegestActivity.appId, this);
	}

	@Override
	protected void afterInit() {
	}

	@Override
	protected void onViewClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Both fields are trimmed, so input made only of whitespace counts as empty.
			String nameString = nameInput.getText().toString().trim();
			String passwordString = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(nameString) || TextUtils.isEmpty(passwordString)) {
				ToastUtil.show(getApplicationContext(), "用户名或密码不能为空");
				break;
			}
			// The dialog is hidden again by LoginCallback on a reply, or by fail() on an error.
			showLoading();
			RequestVo requestVo = new RequestVo();
			requestVo.requestDataMap = new HashMap<String, String>();
			requestVo.requestDataMap.put("username", nameString);
			requestVo.requestDataMap.put("pass", passwordString);
			// A login URL saved in preferences overrides the built-in string resource.
			requestVo.requestUrl = preferences.getString("login", getString(R.string.login));
			requestVo.context = this;
			// LoginCallback casts this parser's result to JSONObject.
			requestVo.jsonParser = new ObjectJsonParser();
			// LoginCallback holds this activity and calls onLoggedIn when the reply has a uid and
			// no error.
			RequestManager.getInstance().execute(new LoginCallback(this, requestVo));
			break;
		case R.id.btn_qq_login:
			// The same button logs in when there is no valid session and logs out otherwise.
			if (!qqAuth.isSessionValid()) {
				// QqLoginListener gets this activity so it can carry on after authorization.
				tencent.loginWithOEM(this, "all", new QqLoginListener(this), "10000144", "10000144", "xxxx");
			} else {
				qqAuth.logout(this);
			}
			break;
		case R.id.tv_turnto_reg:
			startActivity(new Intent(context, RegestActivity.class));
			// Login closes itself, so registration takes its place on the back stack.
			finish();
			break;
		default:
			break;
		}
	}

	/** 登录成功：保存 token、写 Cookie，跳到 cls 指定的页面 */
	void onLoggedIn(String uid, String uname, String token) {
		// The token goes to the config preferences; uid and uname go to cookies and UserSession
		// instead.
		SharedPreferenceUtil.SharedPreferencePutString(preferences, "token", token);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Each setCookie call sets one name=value pair for the COOKIE_HOST URL.
		cookieManager.setCookie(LoginUtils.COOKIE_HOST, "uid=" + uid);
		// checkstr is Utils.getCheckString of "bookapp" plus the uid; for uid 42 the input is
		// "bookapp42".
		cookieManager.setCookie(LoginUtils.COOKIE_HOST, "checkstr=" + Utils.getCheckString("bookapp" + uid));
		cookieManager.setCookie(LoginUtils.COOKIE_HOST, "uname=" + uname);
		cookieManager.setCookie(LoginUtils.COOKIE_HOST, "channel=bookapp");
		// The CHANNEL meta-data value with every "CLI" removed becomes browserchannel.
		cookieManager.setCookie(LoginUtils.COOKIE_HOST,
				"browserchannel=" + ParamUtils.getMetaValue(this, "CHANNEL").replace("CLI", ""));
		// flush persists the cookies before the activity finishes.
		cookieManager.flush();
		// UserSession gets the same uid and name in memory for native code.
		UserSession.getInstance().setUserId(uid);
		UserSession.getInstance().setUserName(uname);
		ToastUtil.show(getApplicationContext(), "登录成功");
		// The result is set even when cls opens another screen, so the starting activity still
		// learns of the login.
		setResult(12345678, new Intent());
		String cls = getIntent().getStringExtra("cls");
		// cls must name an activity class in this package; without it the screen just closes.
		if (cls != null) {
			startActivity(new Intent().setClassName(this, cls));
		}
		finish();
	}
}
