package com.galneza.utils;

import android.app.Activity;

/**
 * Hands the action the server asks for after a call (its next.nextResponse, the state dialog type)
 * to the callback on the activity's UI thread.
 */
public class ActionDispatcher {
	private static ActionDispatcher instance;
	private Callback callback;

	public interface Callback {
		void onAction(int type);
	}

	public static synchronized ActionDispatcher getInstance() {
		if (instance == null) {
			instance = new ActionDispatcher();
		}
		return instance;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** Type 0 means no action. */
	public void dispatch(Activity activity, int type) {
		// No callback, type 0 or a finishing activity drops the action; it is not kept for later.
		if (callback != null && type != 0 && activity != null && !activity.isFinishing()) {
			// The callback and type are captured now, so a later setCallback does not redirect an
			// action already posted.
			activity.runOnUiThread(new ActionTask(callback, type));
		}
	}
}
