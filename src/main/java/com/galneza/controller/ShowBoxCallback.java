package com.galneza.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galneza.common.ApiListenerInfo;
import com.galneza.utils.FileUtils;
import com.galneza.utils.Logger;
import com.galneza.wight.ShowBoxDialog;

import java.io.File;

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

	@Override
	public void onResult(boolean download) {
		if (download) {
			sdk.statsEvent(activity, "download");
			File apk = new File(FileUtils.getDownloadDir(), "49gamebox.apk");
			if (FileUtils.copyAsset(activity, "49gamebox.apk", apk.getAbsolutePath())) {
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive"));
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		}
		if (listener != null) {
			listener.onSuccess(download ? "download" : "cancel");
		}
	}
}
