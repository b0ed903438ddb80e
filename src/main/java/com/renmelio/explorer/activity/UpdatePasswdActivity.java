/*
 * Lets a logged-in user change their password. On submit it reads the uid from the cookie stored
 * for LoginUtils.COOKIE_HOST, checks that all three fields are filled and that the two new entries
 * match, and then sends an "editpwd" request through RequestManager with an UpdatePasswdCallback.
 * The loading indicator is shown only once the request is about to be sent.
 */
package com.renmelio.explorer.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelio.explorer.R;
import com.renmelio.explorer.utils.LoginUtils;
import com.renmelio.explorer.utils.RequestManager;
import com.renmelio.explorer.utils.ToastUtil;
import com.renmelio.explorer.vo.RequestVo;

import java.util.HashMap;
import java.util.Map;

/**
 *	修改密码界面
 */
public class UpdatePasswdActivity extends BaseActivity {
	
	private EditText oldPasswordInput,confirmPasswordInput,newPasswordInput;
	private Button submitButton;
	private TextView titleView,backView;

	@Override
	protected void initViews() {
		oldPasswordInput = (EditText) findViewById(R.id.et_old);
		newPasswordInput = (EditText) findViewById(R.id.et_new);
		confirmPasswordInput = (EditText) findViewById(R.id.et_confirm);
		submitButton = (Button) findViewById(R.id.btn_update_passwd);
		titleView = (TextView) findViewById(R.id.userCenter_title);
		backView = (TextView) findViewById(R.id.userCenter_back);
		titleView.setText("密码修改");
		// The shared title bar's back view is made visible here, and bindListeners wires it to
		// close the screen.
		backView.setVisibility(View.VISIBLE);
	}


	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_update_password);
	}

	@Override
	protected void initData() {
		

	}

	@Override
	protected void bindListeners() {
		submitButton.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	@Override
	protected void afterInit() {
		
	}

	@Override
	protected void onViewClicked(View v) {
		String cookieString;
		switch (v.getId()) {
		case R.id.btn_update_passwd:
			// Login state comes only from the cookie: without one, or without a uid in it, the
			// same "not logged in" toast is shown.
			cookieString = CookieManager.getInstance().getCookie(LoginUtils.COOKIE_HOST);
			if (cookieString!=null) {
				Map<String, String> cookieMap = new HashMap<String, String>();
				// Splits "uid=42; uname=abc" into the map {uid=42, uname=abc}. Pieces that do not
				// split into exactly two parts, such as a value that itself contains "=", are
				// dropped.
				String[] cookies = cookieString.split(";");
				for(String cookie : cookies){
					String[] pair = cookie.split("=");
					if(pair.length==2){
						cookieMap.put(pair[0].trim(), pair[1].trim());
					}
				}
				String uid = cookieMap.get("uid");
				if (uid == null) {
					ToastUtil.show(this.getApplicationContext(), "您尚未登录，请先登录");
					return;
				}
				
				String oldPassString = oldPasswordInput.getText().toString().trim();
				String newPassString = newPasswordInput.getText().toString().trim();
				String confirmPassString = confirmPasswordInput.getText().toString().trim();

				// All three inputs must be non-empty after trimming, and only then is the new
				// password compared with its confirmation.
				if (!TextUtils.isEmpty(oldPassString) && !TextUtils.isEmpty(newPassString) && !TextUtils.isEmpty(confirmPassString)) {
					if(!confirmPassString.equals(newPassString)){
						ToastUtil.show(this.getApplicationContext(), "两次输入的新密码不一致");
						return;
					}
					
					showLoading();
					RequestVo requestVo = new RequestVo();
					requestVo.requestDataMap = new HashMap<String, String>();
					requestVo.requestDataMap.put("uid", uid);
					requestVo.requestDataMap.put("action", "editpwd");
					requestVo.requestDataMap.put("opwd", oldPassString);
					requestVo.requestDataMap.put("newpassword", newPassString);
					// "soappass" is always sent as an empty value.
					requestVo.requestDataMap.put("soappass", "");
					// A URL stored under "updatePSW" takes precedence over R.string.updatePSW.
					String url = preferences.getString("updatePSW", null);
					if (url==null) {
						requestVo.requestUrl = getString(R.string.updatePSW);
					}else {
						requestVo.requestUrl = url;
					}
					requestVo.context = UpdatePasswdActivity.this;
					RequestManager.getInstance().execute(new UpdatePasswdCallback(this, requestVo));
				}else {
					ToastUtil.show(this.getApplicationContext(), "用户名或密码不能为空");
				}
			} else {
				ToastUtil.show(this.getApplicationContext(), "您尚未登录，请先登录");
			}
			break;
		case R.id.userCenter_back:
			this.finish();
		default:
			break;
		}
	}

}
