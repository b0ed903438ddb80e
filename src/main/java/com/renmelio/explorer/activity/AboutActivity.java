/*
 * Fills the plain title-and-text page with the app name and, on a second line, the installed
 * package's versionName.
 */
package com.renmelio.explorer.activity;

import com.renmelio.explorer.R;
import com.renmelio.explorer.utils.VersionUtils;

/** 关于：应用名称和版本 */
public class AboutActivity extends PlainActivity {

	@Override
	protected void initData() {
		setTexts("关于", getString(R.string.app_name) + "\n版本 " + VersionUtils.getPackageInfo(this).versionName);
	}
}
