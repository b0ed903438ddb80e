/*
 * Creates KsPay payment clients bound to the context given at construction, one new client for
 * each create call.
 */
package com.renmelio.explorer.pay;

import android.content.Context;

import com.renmelio.pay.KsPay;
import com.renmelio.pay.KsPayListener;

public class PayClientFactory {

	private final Context context;

	public PayClientFactory(Context context) {
		this.context = context;
	}

	public KsPay create(KsPayListener listener) {
		return new KsPay(context, listener);
	}
}
