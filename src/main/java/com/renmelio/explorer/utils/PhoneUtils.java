/*
 * Reads the device's own line number through TelephonyManager. A SecurityException from a missing
 * phone permission is turned into null.
 */
package com.renmelio.explorer.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {

	/** 本机号码，取不到时为 null */
	public String getPhoneNumber(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return manager.getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}
}
