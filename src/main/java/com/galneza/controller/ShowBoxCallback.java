package com.galneza.controller;

import android.app.Activity;

import com.galneza.common.ApiListenerInfo;
import com.galneza.module.point.FloatPointManager;
import com.galneza.wight.ShowBoxDialog;

/**
 * The game box dialog's answer: "install" counts a download and opens the installer for the box app the
 * SDK ships in its assets; the game's listener hears "download" or "cancel".
 */
class ShowBoxCallback implements ShowBoxDialog.Callback {
	final SjyxSDK sdk;
	final Activity activity;
	final ApiListenerInfo listener;

	ShowBoxCallback(SjyxSDK sdk, Activity activity, ApiListenerInfo listener) {
		this.sdk = sdk;
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Only a "download" answer counts the stats event and opens the installer; the listener hears
	 * either answer.
	 */
	@Override
	public void onResult(boolean download) {
		// The stats event is sent before the installer opens, so it is counted even if the install
		// never finishes.
		if (download) {
			sdk.statsEvent(activity, "download");
			FloatPointManager.getInstance().installGameBox();
		}
		// With no listener, the answer only has the effects above.
		if (listener != null) {
			listener.onSuccess(download ? "download" : "cancel");
		}
	}
}
