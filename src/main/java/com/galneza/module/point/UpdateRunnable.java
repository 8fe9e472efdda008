/*
 * Reapplies whatever margins were last written to the view's shared layoutParams, which triggers a
 * relayout.
 */
package com.galneza.module.point;

class UpdateRunnable implements Runnable {
	final FloatHeziView heziView;

	UpdateRunnable(FloatHeziView heziView) {
		this.heziView = heziView;
	}

	@Override
	public void run() {
		heziView.setLayoutParams(heziView.layoutParams);
	}
}
