/*
 * Runs the float view's shrink step when executed.
 */
package com.galneza.module.point;

class FloatHideTask implements Runnable {
	final FloatViewV2 floatView;
	FloatHideTask(FloatViewV2 floatView) {
		this.floatView = floatView;
	}

	@Override
	public void run() {
		floatView.shrink();
	}
}
