/*
 * Animates the float view's left margin each frame: toward 0 when toLeft, otherwise toward
 * screenWidth minus the view's width.
 */
package com.galneza.module.point;

import android.animation.ValueAnimator;

class FloatAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final FloatViewV2 floatView;
	final boolean toLeft;
	final int startMargin;

	FloatAnimationUpdateListener(FloatViewV2 floatView, boolean toLeft, int startMargin) {
		this.floatView = floatView;
		this.toLeft = toLeft;
		this.startMargin = startMargin;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if (toLeft) {
			floatView.marginParams.leftMargin = (int) (startMargin * (1 - animation.getAnimatedFraction()));
		} else {
			// Example: screenWidth 1080, width 100 and startMargin 300 at fraction 0.5 give 300 +
			// 680 × 0.5 = 640, ending at 980.
			floatView.marginParams.leftMargin = (int) (startMargin + (floatView.screenWidth - startMargin - floatView.getWidth()) * animation.getAnimatedFraction());
		}
		floatView.setLayoutParams(floatView.marginParams);
	}
}
