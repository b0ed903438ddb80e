/*
 * Gives touch feedback on an ImageView: on ACTION_DOWN its drawable gets the translateMatrix color
 * filter, and on ACTION_UP it gets identityMatrix back. ImageFocusListener does the same for focus
 * changes.
 */
package com.renmelio.explorer.activity;

import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class ImageTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only DOWN and UP change the filter; MOVE, CANCEL and every other action leave the
		// current one in place.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			ImageView img = (ImageView) v;
			img.getDrawable().setColorFilter(new ColorMatrixColorFilter(SplashActivity.translateMatrix));
			img.setImageDrawable(img.getDrawable());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			ImageView img = (ImageView) v;
			img.getDrawable().setColorFilter(new ColorMatrixColorFilter(SplashActivity.identityMatrix));
			img.setImageDrawable(img.getDrawable());
		}
		// Returning false leaves the event unconsumed, so the view's click handling still receives
		// the touch.
		return false;
	}

}
