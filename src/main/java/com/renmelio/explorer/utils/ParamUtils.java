/*
 * Collects request parameters. It reads manifest meta-data, builds the version and channel query
 * string, and refreshes stored config through ConfigUtil, either by fetching or by applying a
 * given map.
 */
package com.renmelio.explorer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.open.lua.ConfigUtil;
import com.renmelio.explorer.vo.GetRequestParam;

import java.util.Map;

public class ParamUtils {

	/** 读取清单中 application 的 meta-data */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing meta-data bundle or key gives null. getString also returns null when the
			// value is not a string.
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Fills the param object and returns the same values as a query. For example, version code 12
	 * and channel abc give version=12&channel=abc, and a missing CHANNEL gives channel=null.
	 */
	public static String buildParams(GetRequestParam param, Context context) {
		param.version = String.valueOf(VersionUtils.getVersionCode(context));
		param.channel = getMetaValue(context, "CHANNEL");
		return "version=" + param.version + "&channel=" + param.channel;
	}

	/** 没有给出配置时从服务端重新获取 */
	public static void updateParams(Context context, SharedPreferences preferences, Map config) {
		if (config == null) {
			ConfigUtil.getConfig(context, preferences);
		} else {
			ConfigUtil.initConfig(preferences, config);
		}
	}
}
