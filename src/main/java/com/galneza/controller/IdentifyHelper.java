/*
 * Keeps one identify dialog at a time and remembers the activity, uid and showType of the latest
 * show call, which onSubmit and onResult then use. Submissions go out through ApiService with an
 * IdentifySubscriber, whose answer comes back to onResult.
 */
package com.galneza.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.galneza.common.LoginMessageInfo;
import com.galneza.config.AppConfig;
import com.galneza.remote.ApiService;
import com.galneza.remote.params.ParamBuilder;
import com.galneza.user.UserManager;
import com.galneza.wight.IdentifyDialog;

import java.util.HashMap;

/**
 * Opens the identify dialog, sends what the player enters to the server and tells the listener the
 * game gave to SjyxSDK.idenitfy. With setShowOnce(true) the prompt opens once only, unless the guard
 * is raised (the game asking for it through showIdDialog).
 */
class IdentifyHelper implements IdentifyDialog.Callback {
	private boolean guard;
	private boolean showOnce;
	private boolean shown;
	private Activity activity;
	private String uid;
	private int showType;
	IdentifyDialog dialog;

	void setGuard(boolean guard) {
		this.guard = guard;
	}

	void setShowOnce(boolean showOnce) {
		this.showOnce = showOnce;
	}

	void show(Activity activity, String uid, int showType, int dialogType) {
		// Returns early for a finishing or null activity, for a repeat while showOnce is on and
		// the guard is down, and while a dialog is already showing; with showOnce true, shown true
		// and guard false, nothing opens.
		if (activity == null || activity.isFinishing() || (showOnce && shown && !guard)
				|| (dialog != null && dialog.isShowing())) {
			return;
		}
		shown = true;
		this.activity = activity;
		this.uid = uid;
		this.showType = showType;
		// Only the tip type passes false; the warn type and any other type pass true.
		dialog = new IdentifyDialog(activity, dialogType != SjyxSDK.DIALOG_TYPE_TIP, this);
		dialog.show();
	}

	@Override
	public void onSubmit(String realName, String idCard) {
		// An empty name or id card stops here with a toast, before any request.
		if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
			Toast.makeText(activity, "请填写真实姓名和身份证号", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, Object> params = ParamBuilder.build(activity, uid, AppConfig.appId, AppConfig.channelId);
		params.put("realName", realName);
		params.put("idCard", idCard);
		params.put("showType", showType);
		ApiService.getInstance().identify(params)
				.subscribe(new IdentifySubscriber(this, realName, AppConfig.appKey, AppConfig.EncryptToken));
	}

	void onResult(String realName, boolean success, String message) {
		// On success the user is marked as no longer needing identify, the identify setting is
		// turned off and a pending MSG_SHOW_IDENTIFY is dropped, so the prompt does not come back.
		if (success) {
			AppConfig.realName = realName;
			UserManager.getInstance().setIdentifyRequired(uid, false);
			AppConfig.identifyConfig.settings.enabled = false;
			SjyxSDK.getInstance().handler.removeMessages(SjyxSDK.MSG_SHOW_IDENTIFY);
			dialog.dismiss();
		}
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
		// The listener hears failure as well as success; only the result field tells them apart.
		if (SjyxSDK.identifyListener != null) {
			LoginMessageInfo info = new LoginMessageInfo();
			info.setResult(success ? "success" : "fail");
			info.setMessage(message);
			info.setUid(uid);
			SjyxSDK.identifyListener.onSuccess(info);
		}
	}
}
