/*
 * Passes the exit dialog's two answers to the game's ExitListener and does nothing when no
 * listener was given.
 */
package com.galneza.controller;

import android.app.Activity;

import com.galneza.common.ExitListener;
import com.galneza.wight.ExitDialog;

/** The exit dialog's answer, handed to the game's ExitListener. */
class ExitCallback implements ExitDialog.Callback {
	final SjyxSDK sdk;
	final ExitListener listener;

	ExitCallback(SjyxSDK sdk, ExitListener listener, Activity activity) {
		this.sdk = sdk;
		this.listener = listener;
	}

	@Override
	public void onExit() {
		if (listener != null) {
			listener.onExit();
		}
	}

	@Override
	public void onCancel() {
		if (listener != null) {
			listener.onCancel();
		}
	}
}
