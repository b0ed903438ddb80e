/*
 * Provides the account registration screen, with a form-based sign-up and a QQ sign-in path. The
 * form sends a register request through RequestManager with a RegistCallback. The QQ path starts
 * an OEM login with a QqRegisterListener; fetchQqUserInfo and bindQqUser issue the follow-up
 * requests for the QQ profile and for binding the QQ account. login fetches a session token with
 * up to three attempts, then writes the uid, name and token into cookies, preferences and
 * UserSession before closing the screen. Every endpoint URL is read first from preferences and
 * falls back to a string resource.
 */
package com.renmelio.explorer.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.util.SharedPreferenceUtil;
import com.renmelio.explorer.R;
import com.renmelio.explorer.utils.LoginUtils;
import com.renmelio.explorer.utils.ParamUtils;
import com.renmelio.explorer.utils.RequestManager;
import com.renmelio.explorer.utils.ToastUtil;
import com.renmelio.explorer.utils.UserSession;
import com.renmelio.explorer.utils.Utils;
import com.renmelio.explorer.vo.RequestVo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegestActivity extends BaseActivity {

	private Button qqLoginButton;
	/**
	 * Static and public, so it is shared by every instance and any class can reach it; initData
	 * replaces it each time the activity initializes.
	 */
	public static QQAuth qqAuth;
	private Tencent tencent;
	private UserInfo userInfo;
	public static String appId = "YOUR_QQ_APP_ID";
	private TextView loginLinkView;
	private EditText nameInput, passwordInput;
	private Button registButton;

	private TextView titleView;

	@Override
	protected void initData() {
		// Both QQ SDK objects are built from the same appId; qqAuth answers session checks and
		// supplies the token, while tencent starts the login.
		qqAuth = QQAuth.createInstance(appId, this);
		tencent = Tencent.createInstance(appId, this);
	}

	@Override
	protected void initViews() {
		qqLoginButton = (Button) findViewById(R.id.btn_qq_login);
		registButton = (Button) findViewById(R.id.btn_regist);
		loginLinkView = (TextView) findViewById(R.id.tv_turnto_login);
		nameInput = (EditText) findViewById(R.id.et_name);
		passwordInput = (EditText) findViewById(R.id.et_psw);
		
		titleView = (TextView) findViewById(R.id.userCenter_title);
		titleView.setText("注册帐号");
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_reg);
	}

	@Override
	protected void bindListeners() {
		qqLoginButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
		loginLinkView.setOnClickListener(this);
	}

	@Override
	protected void afterInit() {

	}

	@Override
	protected void onViewClicked(View v) {
		String nameString, passwordString;
		// Branches on the id of the clicked view, since the same listener was attached to all
		// three views in bindListeners.
		switch (v.getId()) {
		case R.id.btn_qq_login:
			// Without a valid session a new login starts and this screen closes; with one, the
			// press logs the session out instead.
			if (!qqAuth.isSessionValid()) {
				QqRegisterListener loginListener = new QqRegisterListener(this);
				tencent.loginWithOEM(this, "all", loginListener, "10000144", "10000144", "xxxx");
				finish();
			} else {
				qqAuth.logout(this);
			}
			break;

		case R.id.btn_regist:
			nameString = nameInput.getText().toString().trim();
			passwordString = passwordInput.getText().toString().trim();
			// Both fields are checked after trimming, so input made only of spaces counts as empty
			// and only a toast is shown.
			if (!TextUtils.isEmpty(nameString) && !TextUtils.isEmpty(passwordString)) {
				showLoading();
				RequestVo requestVo = new RequestVo();
				requestVo.requestDataMap = new HashMap<String, String>();
				requestVo.requestDataMap.put("username", nameString);
				requestVo.requestDataMap.put("pass", passwordString);
				// The same password fills both "pass" and "repass", because the form has no
				// separate confirmation field.
				requestVo.requestDataMap.put("repass", passwordString);
				requestVo.requestDataMap.put("usertype", "2");
				// A URL stored under "regest" takes precedence over the bundled R.string.regest
				// address.
				String url = preferences.getString("regest", null);
				if (url == null) {
					requestVo.requestUrl = getString(R.string.regest);
				} else {
					requestVo.requestUrl = url;
				}
				requestVo.context = RegestActivity.this;
				RequestManager.getInstance().execute(new RegistCallback(this, requestVo, nameString, passwordString));
			} else {
				ToastUtil.show(getApplicationContext(), "用户名或密码不能为空");
			}
			break;
		case R.id.tv_turnto_login:
			startActivity(new Intent(context, LoginActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	void fetchQqUserInfo(final String openId) {
		// Does nothing unless the QQ session is valid, because the UserInfo request is authorized
		// with that session's token.
		if (qqAuth != null && qqAuth.isSessionValid()) {
			QqUserInfoCallback userInfoCallback = new QqUserInfoCallback(RegestActivity.this, openId);
			userInfo = new UserInfo(RegestActivity.this, qqAuth.getQQToken());
			userInfo.getUserInfo(userInfoCallback);
		}
	}

	final void login(String nameString, String passwordString, String userId) {
		String result = null;
		if (!TextUtils.isEmpty(nameString) || !TextUtils.isEmpty(passwordString)) {
			RequestVo requestVo = new RequestVo();

			String url = preferences.getString("login", null);
			if (url == null) {
				// "uid=" plus userId is appended directly to the base URL, so the base must
				// already end where a query parameter can follow.
				requestVo.requestUrl = getString(R.string.login) + "uid=" + userId;
			} else {
				requestVo.requestUrl = url + "uid=" + userId;
			}

			requestVo.context = RegestActivity.this;
			// 最多尝试三次，直到拿到非空结果
			for (int i = 3; i > 0; i--) {
				try {
					result = (String) LoginUtils.request(requestVo, null, -1, -1);
					if (!TextUtils.isEmpty(result)) {
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			hideLoading();
			if (result != null) {
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A missing "error" key yields the default "*", which means success; any other
					// value is shown to the user and stops the login.
					String error = jsonObject.optString("error", "*");
					if (!"*".equals(error)) {
						ToastUtil.show(RegestActivity.this, error);
						System.out.println("登录错误：" + error);
						return;
					}
					// getString throws JSONException when uid, uname or token is absent, so an
					// incomplete reply ends in the "登录失败" toast with no state changed.
					String uid = jsonObject.getString("uid");
					String uname = jsonObject.getString("uname");
					String token = jsonObject.getString("token");

					SharedPreferenceUtil.SharedPreferencePutString(preferences, "token", token);

					// Old cookies are cleared only on API levels above 10 (GINGERBREAD_MR1) before
					// the new session cookies are written.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
						cookieManager.removeAllCookie();
					}
					cookieManager.setCookie(LoginUtils.COOKIE_HOST, "uid=" + uid);
					cookieManager.setCookie(LoginUtils.COOKIE_HOST,
							"checkstr=" + Utils.getCheckString("bookapp" + uid));
					cookieManager.setCookie(LoginUtils.COOKIE_HOST, "uname=" + uname);
					cookieManager.setCookie(LoginUtils.COOKIE_HOST, "channel=bookapp");

					cookieManager.setCookie(LoginUtils.COOKIE_HOST,
							"browserchannel=" + ParamUtils.getMetaValue(RegestActivity.this, "CHANNEL").replace("CLI", ""));

					UserSession.getInstance().setUserId(uid);
					UserSession.getInstance().setUserName(uname);
					// Pushes the cookies just set to storage right away, rather than waiting for
					// the periodic sync.
					CookieSyncManager.getInstance().sync();// 立即同步

					ToastUtil.show(getApplicationContext(), "登录成功");
					// Reports result code 12345678 to the launching activity before this screen
					// closes.
					this.setResult(12345678, new Intent());
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(getApplicationContext(), "登录失败");
				}
			} else {
				ToastUtil.show(getApplicationContext(), "登录失败");
			}
		} else {
			ToastUtil.show(getApplicationContext(), "用户名或密码不能为空");
		}
	}

	// QQ
	void bindQqUser(String openId, String openIdName) {
		RequestVo requestVo = new RequestVo();
		requestVo.requestDataMap = new HashMap<String, String>();
		// Both the username and the password are fresh random UUIDs, so each call submits a newly
		// generated account, and the QQ display name goes under "name".
		requestVo.requestDataMap.put("uname", UUID.randomUUID().toString());
		requestVo.requestDataMap.put("name", openIdName);
		requestVo.requestDataMap.put("pass", UUID.randomUUID().toString());
		requestVo.requestDataMap.put("openid", openId);
		requestVo.requestDataMap.put("open_flag", "qq_bind");
		String url = preferences.getString("bindUser", null);
		if (url == null) {
			requestVo.requestUrl = getString(R.string.bindUser);
		} else {
			requestVo.requestUrl = url;
		}
		requestVo.context = RegestActivity.this;
		RequestManager.getInstance().execute(new BindUserCallback(this, requestVo));
	}
}
