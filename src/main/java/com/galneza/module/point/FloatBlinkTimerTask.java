/*
 * On each timer tick, posts message 100 to the float view's handler so the half-hide work runs on
 * the handler's looper rather than the timer thread.
 */
package com.galneza.module.point;

import android.os.Message;

import java.util.TimerTask;

class FloatBlinkTimerTask extends TimerTask {
	final FloatViewV2 floatView;
	FloatBlinkTimerTask(FloatViewV2 floatView) {
		this.floatView = floatView;
	}

	@Override
	public void run() {
		Message message = floatView.handler.obtainMessage();
		message.what = 100;
		floatView.handler.sendMessage(message);
	}
}
