/*
 * Robolectric tests of the register, login, QQ and change password screens against canned server
 * replies. Each test stores a reply body per path in Api.answers, drives a screen by typing and
 * clicking, then checks the form the app sent, the toast, the saved token, cookies, UserSession
 * and the activity result. setUp clears Api, cookies, the session user and the QQ login, so no
 * test sees another's state.
 */
package com.renmelio.explorer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.renmelio.explorer.R;
import com.renmelio.explorer.utils.UserSession;
import com.tencent.connect.auth.QQAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Must equal LoginUtils.COOKIE_HOST, the site whose cookies the app writes and checks.
	 */
	private static final String HOST = "http://wap.bookapp.example";

	@Before
	public void setUp() throws Exception {
		Api.reset();
		CookieManager.getInstance().removeAllCookie();
		UserSession.getInstance().setUserId(null);
		// Logs out QQ so that a login from an earlier test cannot carry into the QQ flow.
		qq().logout(null);
	}

	private static QQAuth qq() {
		return QQAuth.createInstance(RegestActivity.appId, null);
	}

	/**
	 * getNextStartedActivity consumes the entry it returns, so successive calls check successive
	 * starts.
	 */
	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		// settle runs after the click so the request and its callback complete before the asserts
		// read the results.
		Api.settle();
	}

	/**
	 * Decodes the body sent to path and sorts its fields, because requestDataMap is a HashMap with
	 * no field order. For example, username=bob&pass=pw becomes "[pass=pw, username=bob]".
	 */
	private static String form(String path) throws Exception {
		String[] f = URLDecoder.decode(Api.request(path).getBody().readUtf8(), "UTF-8").split("&");
		Arrays.sort(f);
		return Arrays.toString(f);
	}

	/**
	 * Checks every effect of a successful login for uid: token t+uid saved, the uid cookie
	 * directly followed by checkstr, the uname cookie, the session id, the toast, result code
	 * 12345678 and finishing. The expected values come from the reply that login() builds.
	 */
	private static void loggedIn(BaseActivity a, String uid) {
		assertEquals("t" + uid, a.preferences.getString("token", null));
		assertTrue(CookieManager.getInstance().getCookie(HOST).contains("uid=" + uid + "; checkstr="));
		assertTrue(CookieManager.getInstance().getCookie(HOST).contains("uname=n" + uid));
		assertEquals(uid, UserSession.getInstance().getUserId());
		assertEquals("登录成功", getTextOfLatestToast());
		assertEquals(12345678, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	/**
	 * For example, login("7") gives {"uid":"7","uname":"n7","token":"t7"}.
	 */
	private static String login(String uid) {
		return "{\"uid\":\"" + uid + "\",\"uname\":\"n" + uid + "\",\"token\":\"t" + uid + "\"}";
	}

	/**
	 * Registration sends usertype=2 and repeats the password as repass. It then logs in with a
	 * request to /login?uid=7, carrying the uid returned by /regest.
	 */
	@Test
	public void registerThenLogsInByUid() throws Exception {
		Api.answers.put("/regest", "{\"uid\":\"7\"}");
		Api.answers.put("/login", login("7"));
		RegestActivity a = Robolectric.setupActivity(RegestActivity.class);
		type(a, R.id.et_name, "bob");
		type(a, R.id.et_psw, "pw");
		click(a, R.id.btn_regist);
		assertEquals("[pass=pw, repass=pw, username=bob, usertype=2]", form("/regest"));
		assertEquals("/login?uid=7", Api.request("/login").getPath());
		loggedIn(a, "7");
		click(a, R.id.tv_turnto_login);
		assertEquals(LoginActivity.class.getName(), started(a));
	}

	/**
	 * removecokie makes LoginActivity clear old cookies at launch, and cls names the activity
	 * started once login succeeds.
	 */
	@Test
	public void loginClearsCookiesLogsInAndOpensCls() throws Exception {
		CookieManager.getInstance().setCookie(HOST, "old=1");
		Api.answers.put("/login", login("8"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra("removecokie", true).putExtra("cls", UserCenterActivty.class.getName());
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// The cookie set above is already gone right after setup, so clearing happens at start,
		// not at login.
		assertNull(CookieManager.getInstance().getCookie(HOST));
		type(a, R.id.et_name, "bob");
		type(a, R.id.et_psw, "pw");
		click(a, R.id.btn_login);
		assertEquals("[pass=pw, username=bob]", form("/login"));
		loggedIn(a, "8");
		assertEquals(UserCenterActivty.class.getName(), started(a));
		click(a, R.id.tv_turnto_reg);
		assertEquals(RegestActivity.class.getName(), started(a));
	}

	/**
	 * First pass: getToken answers with an error, so the QQ user is bound through /bindUser under
	 * a name built from the openid, then logged in as 9. Second pass: getToken returns a full
	 * login reply, so LoginActivity logs in as 10 with no binding.
	 */
	@Test
	public void qqUnboundBindsOnRegisterAndBoundLogsInOnLogin() throws Exception {
		Api.answers.put("/getToken", "{\"error\":\"未绑定\"}");
		Api.answers.put("/bindUser", "{\"uid\":\"9\",\"uname\":\"n9\"}");
		Api.answers.put("/login", login("9"));
		RegestActivity reg = Robolectric.setupActivity(RegestActivity.class);
		// The getToken URL comes from preferences with the openid appended, so it must point at
		// the local server before the click.
		reg.preferences.edit().putString("getToken", "http://localhost:8765/getToken?openid=").commit();
		click(reg, R.id.btn_qq_login);
		String openId = qq().getQQToken().getOpenId();
		assertEquals("/getToken?openid=" + openId, Api.request("/getToken").getPath());
		assertTrue(form("/bindUser").contains("name=QQ用户" + openId + ", open_flag=qq_bind, openid=" + openId));
		loggedIn(reg, "9");

		qq().logout(null);
		// The same openid is reused, so the second getToken path must equal the first.
		Api.answers.put("/getToken", login("10"));
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		click(a, R.id.btn_qq_login);
		loggedIn(a, "10");
		assertEquals("/getToken?openid=" + openId, Api.request("/getToken").getPath());
	}

	/**
	 * The uid in the form comes from the site cookie, not from a field. soappass is sent empty,
	 * and the confirm field is not sent.
	 */
	@Test
	public void changePassword() throws Exception {
		CookieManager.getInstance().setCookie(HOST, "uid=7");
		Api.answers.put("/updatePSW", "{\"uid\":\"7\"}");
		UpdatePasswdActivity a = Robolectric.setupActivity(UpdatePasswdActivity.class);
		type(a, R.id.et_old, "a");
		type(a, R.id.et_new, "b");
		type(a, R.id.et_confirm, "b");
		click(a, R.id.btn_update_passwd);
		assertEquals("[action=editpwd, newpassword=b, opwd=a, soappass=, uid=7]", form("/updatePSW"));
		assertEquals("密码修改成功", getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	/**
	 * Each step fixes one cause so the next message surfaces. The order is: empty fields, then the
	 * server error, for register and login; then not logged in, empty fields, mismatched new
	 * passwords and the server error, for change password.
	 */
	@Test
	public void errorsAreShown() throws Exception {
		Api.answers.put("/regest", "{\"error\":\"用户已存在\"}");
		Api.answers.put("/login", "{\"error\":\"密码错误\"}");
		Api.answers.put("/updatePSW", "{\"error\":\"原密码错误\"}");
		RegestActivity reg = Robolectric.setupActivity(RegestActivity.class);
		click(reg, R.id.btn_regist);
		assertEquals("用户名或密码不能为空", getTextOfLatestToast());
		type(reg, R.id.et_name, "bob");
		type(reg, R.id.et_psw, "pw");
		click(reg, R.id.btn_regist);
		assertEquals("用户已存在", getTextOfLatestToast());
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.btn_login);
		assertEquals("用户名或密码不能为空", getTextOfLatestToast());
		type(login, R.id.et_name, "bob");
		type(login, R.id.et_psw, "pw");
		click(login, R.id.btn_login);
		assertEquals("密码错误", getTextOfLatestToast());
		// Server errors leave both screens open.
		assertFalse(reg.isFinishing() || login.isFinishing());

		UpdatePasswdActivity a = Robolectric.setupActivity(UpdatePasswdActivity.class);
		click(a, R.id.btn_update_passwd);
		assertEquals("您尚未登录，请先登录", getTextOfLatestToast());
		// The uid cookie alone is enough for the not logged in check to pass.
		CookieManager.getInstance().setCookie(HOST, "uid=7");
		click(a, R.id.btn_update_passwd);
		assertEquals("用户名或密码不能为空", getTextOfLatestToast());
		type(a, R.id.et_old, "a");
		type(a, R.id.et_new, "b");
		type(a, R.id.et_confirm, "c");
		click(a, R.id.btn_update_passwd);
		assertEquals("两次输入的新密码不一致", getTextOfLatestToast());
		type(a, R.id.et_confirm, "b");
		click(a, R.id.btn_update_passwd);
		assertEquals("原密码错误", getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
