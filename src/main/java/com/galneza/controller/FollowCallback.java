package com.galneza.controller;

import com.galneza.common.ApiListenerInfo;
import com.galneza.wight.FollowDialog;

/** The follow dialog's answer for the game's listener: "success" when the player follows, else "cancel". */
class FollowCallback implements FollowDialog.Callback {
	final SjyxSDK sdk;
	final ApiListenerInfo listener;

	FollowCallback(SjyxSDK sdk, ApiListenerInfo listener) {
		this.sdk = sdk;
		this.listener = listener;
	}

	@Override
	public void onResult(boolean followed) {
		if (listener != null) {
			// The String goes to ApiListenerInfo.onSuccess(Object). A game that also implements
			// InitListener gets it there, not in onSuccess(String).
			listener.onSuccess(followed ? "success" : "cancel");
		}
	}
}
