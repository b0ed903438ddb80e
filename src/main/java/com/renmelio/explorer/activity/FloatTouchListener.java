/*
 * Drag-and-tap handler for WebViewActivity's floating button. A touch that moves more than 10
 * pixels on either axis drags the window by updating the shared static layout params. A touch that
 * never moves opens the charge screen on release.
 */
package com.renmelio.explorer.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class FloatTouchListener implements View.OnTouchListener {

	final WebViewActivity activity;
	float startX;
	float startY;
	int startParamX;
	int startParamY;
	/**
	 * Once set, it stays true until the next ACTION_DOWN, so jitter after a drag does not count as
	 * a tap.
	 */
	boolean moved;

	FloatTouchListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		WindowManager.LayoutParams params = WebViewActivity.windowParams;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getRawX();
			startY = event.getRawY();
			startParamX = params.x;
			startParamY = params.y;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Offsets are measured from the down point in raw screen coordinates; down at 100 and
			// now at 115 gives dx 15, which passes the threshold.
			int dx = (int) (event.getRawX() - startX);
			int dy = (int) (event.getRawY() - startY);
			if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
				moved = true;
			}
			if (moved) {
				// The new position is the start position plus the total offset, not an accumulated
				// delta, so it does not drift.
				params.x = startParamX + dx;
				params.y = startParamY + dy;
				WebViewActivity.windowManager.updateViewLayout(activity.floatButton, params);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				activity.openCharge();
			}
			break;
		}
		// Consuming every event keeps the move and up events coming to this listener.
		return true;
	}
}
