/*
 * Reapplies the float view's stored margin params, so margins changed elsewhere take effect when
 * this runs.
 */
package com.galneza.module.point;

class FloatLayoutRefreshTask implements Runnable {
	final FloatViewV2 floatView;
	FloatLayoutRefreshTask(FloatViewV2 floatView) {
		this.floatView = floatView;
	}

	@Override
	public void run() {
		floatView.setLayoutParams(floatView.marginParams);
	}
}
