/*
 * Places the float view at the given top and left margins. It adopts the view's current layout
 * params as marginParams, so the view and its stored params share one object.
 */
package com.galneza.module.point;

import android.view.ViewGroup;

class FloatMarginUpdateTask implements Runnable {
	final FloatViewV2 floatView;
	final int topMargin;
	final int leftMargin;
	FloatMarginUpdateTask(FloatViewV2 floatView, int top, int left) {
		this.floatView = floatView;
		topMargin = top;
		leftMargin = left;
	}

	@Override
	public void run() {
		floatView.marginParams = (ViewGroup.MarginLayoutParams) floatView.getLayoutParams();
		floatView.marginParams.topMargin = topMargin;
		floatView.marginParams.leftMargin = leftMargin;
		floatView.setLayoutParams(floatView.marginParams);
	}
}
