/*
 * A click listener that starts the game box install through FloatPointManager on every click.
 */
package com.galneza.module.point;

import android.view.View;

class ClickListener implements View.OnClickListener {
	final FloatHeziView heziView;

	ClickListener(FloatHeziView heziView) {
		this.heziView = heziView;
	}

	@Override
	public void onClick(View v) {
		FloatPointManager.getInstance().installGameBox();
	}
}
