/*
 * Moves the float view to the left edge at half the screen height. It edits the view's current
 * layout params object, so the view's other layout settings stay as they were.
 */
package com.galneza.module.point;

import android.view.ViewGroup;

class FloatMarginResetTask implements Runnable {
	final FloatViewV2 floatView;
	FloatMarginResetTask(FloatViewV2 floatView) {
		this.floatView = floatView;
	}

	@Override
	public void run() {
		floatView.marginParams = (ViewGroup.MarginLayoutParams) floatView.getLayoutParams();
		floatView.marginParams.topMargin = floatView.screenHeight / 2;
		floatView.marginParams.leftMargin = 0;
		floatView.setLayoutParams(floatView.marginParams);
	}
}
