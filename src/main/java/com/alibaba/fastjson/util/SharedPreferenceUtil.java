/*
 * Static helpers that put one string or boolean under a key in the given preferences and commit it
 * at once.
 */
package com.alibaba.fastjson.util;

import android.content.SharedPreferences;

public class SharedPreferenceUtil {

	public static void SharedPreferencePutString(SharedPreferences preferences, String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public static void SharedPreferencePutBoolean(SharedPreferences preferences, String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
