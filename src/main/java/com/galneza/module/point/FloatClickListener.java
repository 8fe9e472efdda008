/*
 * Handles taps on the float view. Taps during a drag are ignored. A tap on a half-hidden view
 * restores its logo, redocks it and restarts the hide timer. Any other tap opens the notice page.
 */
package com.galneza.module.point;

import android.view.View;

import com.galneza.utils.Logger;

class FloatClickListener implements View.OnClickListener {
	final FloatViewV2 floatView;

	FloatClickListener(FloatViewV2 floatView) {
		this.floatView = floatView;
	}

	@Override
	public void onClick(View v) {
		if (floatView.dragging) {
			return;
		}
		if (floatView.halfHidden) {
			floatView.setImage("sj_image_float_logo");
			floatView.dockToSide(floatView.onRight);
			floatView.halfHidden = false;
			floatView.startHideTimer();
			Logger.debug("sj_image_float_logo helf");
			
		} else {
			FloatViewV2.openPage(floatView.hostContext, "notice");
		}
	}
}
