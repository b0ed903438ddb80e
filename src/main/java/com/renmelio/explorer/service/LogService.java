/*
 * Service that allows no binding: onBind returns null.
 */
package com.renmelio.explorer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LogService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
