package com.galneza.controller;

import android.app.Activity;

import com.galneza.common.ExitListener;
import com.galneza.wight.ExitDialog;

/** The exit dialog's answer, handed to the game's ExitListener. */
class ExitCallback implements ExitDialog.Callback {
	final SjyxSDK sdk;
	final ExitListener listener;
	final Activity activity;

	ExitCallback(SjyxSDK sdk, ExitListener listener, Activity activity) {
		this.sdk = sdk;
		this.listener = listener;
		this.activity = activity;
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
