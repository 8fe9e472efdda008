package com.galneza.controller;

import com.galneza.utils.ActionDispatcher;

/** Shows the state dialog the server asked for after login (its next.nextResponse, a TimeDialog type). */
class DialogCallback implements ActionDispatcher.Callback {
	final SjyxSDK sdk;

	DialogCallback(SjyxSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onAction(int type) {
		// Dropped when no activity is current, since the dialog needs one.
		if (sdk.currentActivity != null) {
			sdk.showDialog(type);
		}
	}
}
