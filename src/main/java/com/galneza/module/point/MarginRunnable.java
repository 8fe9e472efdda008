/*
 * Applies a fixed left and top margin to the box view when run, and keeps the fetched params on
 * the view's shared layoutParams field. The cast holds only while the parent gives
 * MarginLayoutParams.
 */
package com.galneza.module.point;

import android.view.ViewGroup;

class MarginRunnable implements Runnable {
	final FloatHeziView heziView;
	final int left;
	final int top;

	MarginRunnable(FloatHeziView heziView, int left, int top) {
		this.heziView = heziView;
		this.left = left;
		this.top = top;
	}

	@Override
	public void run() {
		heziView.layoutParams = (ViewGroup.MarginLayoutParams) heziView.getLayoutParams();
		heziView.layoutParams.leftMargin = left;
		heziView.layoutParams.topMargin = top;
		heziView.setLayoutParams(heziView.layoutParams);
	}
}
