/*
 * Tints an ImageView's drawable with a filter built from SplashActivity.translateMatrix when the
 * view gains focus, and sets SplashActivity.identityMatrix back when focus leaves.
 */
package com.renmelio.explorer.activity;

import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

class ImageFocusListener implements View.OnFocusChangeListener {

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The listener may only be attached to an ImageView that holds a drawable, because the
			// cast and getDrawable are used without checks.
			ImageView img = (ImageView) v;
			img.getDrawable().setColorFilter(new ColorMatrixColorFilter(SplashActivity.translateMatrix));
			img.setImageDrawable(img.getDrawable());
		} else {
			ImageView img = (ImageView) v;
			img.getDrawable().setColorFilter(new ColorMatrixColorFilter(SplashActivity.identityMatrix));
			img.setImageDrawable(img.getDrawable());
		}
	}

}
