/*
 * Builds the user agent string from WebView's default string plus " RenmelioExplorer/" and the
 * package versionName.
 */
package com.renmelio.explorer.utils;

import android.content.Context;
import android.webkit.WebSettings;

public class UserAgentUtils {

	/** WebView 默认的 UA 加上本应用的名称和版本 */
	public static String getUserAgent(Context context) {
		return WebSettings.getDefaultUserAgent(context) + " RenmelioExplorer/"
				+ VersionUtils.getPackageInfo(context).versionName;
	}
}
