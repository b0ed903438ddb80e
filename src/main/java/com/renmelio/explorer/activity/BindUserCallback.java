/*
 * A RegistCallback with a null name, so login uses the reply's uname, and an empty password.
 */
package com.renmelio.explorer.activity;

import com.renmelio.explorer.vo.RequestVo;

/** QQ 绑定结果：{uid, uname} 后登录，{error} 提示 */
class BindUserCallback extends RegistCallback {

	BindUserCallback(RegestActivity activity, RequestVo requestVo) {
		super(activity, requestVo, null, "");
	}
}
