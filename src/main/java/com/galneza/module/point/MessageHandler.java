/*
 * Sets the box icon's alpha or makes the box visible, depending on msg.what. Any other value
 * changes nothing before the message goes on to Handler's default handling.
 */
package com.galneza.module.point;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MessageHandler extends Handler {
	final FloatHeziView heziView;

	MessageHandler(FloatHeziView heziView) {
		this.heziView = heziView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // dragging: fully shown
			heziView.floatView.setAlpha(1.0f);
			break;
		case FloatHeziView.MSG_HIDE: // hide step: the resting icon fades to half
			heziView.floatView.setAlpha(0.5f);
			break;
		case FloatHeziView.MSG_SHOW_DELAYED:
			heziView.setVisibility(View.VISIBLE);
			break;
		}
		super.handleMessage(msg);
	}
}
