package com.galneza.module.point;

import android.view.ViewGroup;

/**
 * The cast in run() throws ClassCastException unless the parent's layout params are
 * MarginLayoutParams.
 */
class InitRunnable implements Runnable {
	final FloatHeziView heziView;

	InitRunnable(FloatHeziView heziView) {
		this.heziView = heziView;
	}

	@Override
	public void run() {
		// The box icon's first place: the left edge, a quarter down; after a drag it snaps back to the left edge.
		heziView.marginLeft = 0;
		// Integer division: a screenHeight of 1920 gives a marginTop of 480.
		heziView.marginTop = heziView.screenHeight / 4;
		heziView.layoutParams = (ViewGroup.MarginLayoutParams) heziView.getLayoutParams();
		heziView.layoutParams.leftMargin = heziView.marginLeft;
		heziView.layoutParams.topMargin = heziView.marginTop;
		heziView.setLayoutParams(heziView.layoutParams);
	}
}
