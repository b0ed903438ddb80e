/*
 * Update check result. When built by UpdateCallback, the fields hold optString values, so a key
 * missing from the reply is an empty string, not null.
 */
package com.renmelio.explorer.vo;

/** 版本更新信息 */
public class UpdateInfo {

	private final String appversion, versionname, url, splash;

	public UpdateInfo(String appversion, String versionname, String url, String splash) {
		this.appversion = appversion;
		this.versionname = versionname;
		this.url = url;
		this.splash = splash;
	}

	public String getAppversion() {
		return appversion;
	}

	public String getVersionname() {
		return versionname;
	}

	public String getUrl() {
		return url;
	}

	public String getSplash() {
		return splash;
	}
}
