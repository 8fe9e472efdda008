package com.galneza.controller;

import com.galneza.component.PermissionActivity;
import com.galneza.module.init.InitTask;
import com.galneza.utils.Logger;

/** Starts the init task once the permission screen is done, whatever the player answered. */
class PermissionCallback implements PermissionActivity.Callback {
	final SjyxSDK sdk;
	final InitTask task;

	PermissionCallback(SjyxSDK sdk, InitTask task) {
		this.sdk = sdk;
		this.task = task;
	}

	@Override
	public void onFinished(boolean granted) {
		Logger.info("permissions granted=" + granted);
		// Init starts whether or not the permissions were granted. The answer is only logged.
		task.start();
	}
}
