package com.galneza.module.point;

import android.animation.ValueAnimator;

class FloatAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final FloatViewV2 floatView;
	final boolean expanding;
	final int startMargin;

	FloatAnimationUpdateListener(FloatViewV2 floatView, boolean open, int margin) {
		this.floatView = floatView;
		this.expanding = open;
		this.startMargin = margin;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if (expanding) {
			floatView.marginParams.leftMargin = (int) (startMargin * (1 - animation.getAnimatedFraction()));
		} else {
			floatView.marginParams.leftMargin = (int) (startMargin + (floatView.screenWidth - startMargin - floatView.getWidth()) * animation.getAnimatedFraction());
		}
		floatView.setLayoutParams(floatView.marginParams);
	}
}
