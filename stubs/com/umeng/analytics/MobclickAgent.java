// Stand-in for the Umeng analytics SDK (not on the registry): the app's calls are accepted and nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void onKillProcess(Context context) {
	}
}
