/*
 * Handles the update check reply. It stores the version fields on the activity as UpdateInfo, lets
 * the activity compare versions through checkUpdate, and starts a splash image download when the
 * reply names one.
 */
package com.renmelio.explorer.activity;

import android.text.TextUtils;

import com.open.lua.BaseRequestTarget;
import com.renmelio.explorer.vo.RequestVo;
import com.renmelio.explorer.vo.UpdateInfo;

import org.json.JSONObject;

/** 检查更新的回调 */
class UpdateCallback extends BaseRequestTarget {

	private final WebViewActivity activity;

	UpdateCallback(WebViewActivity activity, RequestVo vo, String paramString) {
		super(vo);
		// The query is appended with a leading & to the RequestVo's own URL, so the change stays
		// on that object, and a second callback built on it appends the query again.
		vo.requestUrl += "&" + paramString;
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Object result) {
		JSONObject json = (JSONObject) result;
		activity.updateInfo = new UpdateInfo(json.optString("appversion"), json.optString("versionname"),
				json.optString("url"), json.optString("splash"));
		activity.checkUpdate();
		// optString gives an empty string for a missing splash key, so no download starts in that
		// case.
		if (!TextUtils.isEmpty(activity.updateInfo.getSplash())) {
			activity.downloadSplash(activity.updateInfo.getSplash());
		}
	}
}
