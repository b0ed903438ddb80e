/*
 * Routes the QQ token login reply through LoginCallback, using the activity held by
 * QqLoginListener.
 */
package com.renmelio.explorer.activity;

import com.renmelio.explorer.vo.RequestVo;

/** QQ 登录：已绑定则登录，否则提示错误 */
class LoginTokenCallback extends LoginCallback {

	LoginTokenCallback(QqLoginListener listener, RequestVo requestVo, String openId) {
		super(listener.activity, requestVo);
	}
}
