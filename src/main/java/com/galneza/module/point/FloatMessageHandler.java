/*
 * Performs the half-hide when message 100 arrives from the blink timer. It picks the edge image
 * and gravity for the docked side, dims the view to 0.6 alpha, marks it halfHidden and redocks it.
 */
package com.galneza.module.point;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;

class FloatMessageHandler extends Handler {
	final FloatViewV2 floatView;

	FloatMessageHandler(FloatViewV2 floatView) {
		this.floatView = floatView;
	}

	@Override
	public void handleMessage(Message msg) {
		// Checking and then clearing pendingHide makes the half-hide run once per request; later
		// ticks do nothing until pendingHide is set again.
		if (msg.what == 100 && floatView.pendingHide) {
			floatView.pendingHide = false;
			if (floatView.onRight) {
				floatView.setImage("sj_image_float_right");
				FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) floatView.logoLayout.getLayoutParams();
				fl.gravity = Gravity.RIGHT;
				floatView.logoLayout.setLayoutParams(fl);
			} else {
				floatView.setImage("sj_image_float_left");
				FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) floatView.logoLayout.getLayoutParams();
				fl.gravity = Gravity.LEFT;
				floatView.logoLayout.setLayoutParams(fl);
			}
			floatView.halfHidden = true;
			floatView.setAlpha(0.6f);
			floatView.logoView.setAlpha(0.6f);
			floatView.logoView.invalidate();
			floatView.dockToSide(floatView.onRight);
		}
		super.handleMessage(msg);
	}
}
