/*
 * When the popup's animation ends, hides the popup and docks the float view back to the side its
 * onRight flag records.
 */
package com.galneza.module.point;

import android.view.View;
import android.view.animation.Animation;

class FloatAnimationEndListener implements Animation.AnimationListener {
	final FloatViewV2 floatView;
	FloatAnimationEndListener(FloatViewV2 floatView) {
		this.floatView = floatView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		floatView.popupView.setVisibility(View.GONE);
		floatView.dockToSide(floatView.onRight);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
