/*
 * Runs on the looper it is given and reads sdk.currentActivity for each message, so dialogs attach
 * to whichever activity is current when the message arrives. A login result goes to
 * SjyxSDK.loginListener only when it is a LoginMessageInfo; a failed-login message holding an
 * ApiResponse goes back to sdk.handleLoginResult instead. The other cases show notice, account,
 * identify, tip and privacy dialogs, each skipped when there is no live activity.
 */
package com.galneza.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.galneza.common.LoginMessageInfo;
import com.galneza.config.AppConfig;
import com.galneza.remote.bean.AccountInfo;
import com.galneza.remote.bean.LoginResponse;
import com.galneza.remote.http.model.ApiResponse;
import com.galneza.user.UserManager;
import com.galneza.wight.TimeDialog;

/**
 * SjyxSDK's messages on the main looper: the login result for the game's listener and the dialogs
 * that follow a login.
 */
class MainHandler extends Handler {
	final SjyxSDK sdk;

	MainHandler(SjyxSDK sdk, Looper looper) {
		super(looper);
		this.sdk = sdk;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		Activity activity = sdk.currentActivity;
		switch (msg.what) {
			// Message 1 carries a plain login result; anything that is not a LoginMessageInfo is
			// dropped in tellLoginListener.
			case 1:
				tellLoginListener(msg.obj);
				break;
			case SjyxSDK.MSG_LOGIN_FAILED:
				if (msg.obj instanceof ApiResponse) {
					sdk.handleLoginResult((ApiResponse<LoginResponse>) msg.obj);
				} else {
					tellLoginListener(msg.obj);
				}
				break;
			case SjyxSDK.MSG_SHOW_NOTICE:
				LoginResponse.NoticeInfo notice = (LoginResponse.NoticeInfo) msg.obj;
				// An empty title falls back to the generic notice title "公告".
				showMessage(activity, TextUtils.isEmpty(notice.getTitle()) ? "公告" : notice.getTitle(),
						notice.getMessage(), null);
				break;
			case SjyxSDK.MSG_SHOW_ACCOUNT_INFO:
				AccountInfo account = (AccountInfo) msg.obj;
				if (account != null) {
					showMessage(activity, "账号信息", "账号：" + account.getAccount() + "\n密码：" + account.getPassword()
							+ "\n请牢记您的账号和密码", null);
				}
				break;
			case SjyxSDK.MSG_SHOW_IDENTIFY:
				// Strict settings give the warn-type dialog and otherwise the tip type; a null
				// identifyConfig counts as not strict.
				boolean strict = AppConfig.identifyConfig != null && AppConfig.identifyConfig.settings.strict;
				String uid = UserManager.getInstance().getCurrentUser().getUid();
				// Until identified, the user gets the adult tip on the next login instead.
				UserManager.getInstance().setIdentifyRequired(uid, true);
				// showType comes from msg.obj when it is an Integer and is 2 otherwise.
				sdk.identifyHelper.show(activity, uid,
						msg.obj instanceof Integer ? (Integer) msg.obj : 2,
						strict ? SjyxSDK.DIALOG_TYPE_WARN : SjyxSDK.DIALOG_TYPE_TIP);
				break;
			case SjyxSDK.MSG_SHOW_ADULT_TIP:
				showTip(activity, SjyxSDK.DIALOG_TYPE_TIP);
				break;
			case SjyxSDK.MSG_SHOW_LIMIT_TIP:
				showTip(activity, SjyxSDK.DIALOG_TYPE_WARN);
				break;
			case SjyxSDK.MSG_PRIVACY_PROMPT:
				// The neutral button opens the privacy page through PrivacyListener.
				showMessage(activity, "隐私政策更新", "我们更新了隐私政策，请您阅读并同意后继续使用。",
						new PrivacyListener(activity));
				break;
			case SjyxSDK.MSG_SHOW_GUEST_TIP:
				showTip(activity, TimeDialog.TYPE_GUEST);
				break;
			default:
				break;
		}
	}

	private void tellLoginListener(Object result) {
		if (SjyxSDK.loginListener != null && result instanceof LoginMessageInfo) {
			SjyxSDK.loginListener.onSuccess(result);
		}
	}

	private void showTip(Activity activity, int type) {
		if (activity != null && !activity.isFinishing()) {
			sdk.showDialog(type);
		}
	}

	/**
	 * Every dialog gets an OK button that only closes it; a neutral button is added only when more
	 * is given.
	 */
	private void showMessage(Activity activity, String title, String message, DialogInterface.OnClickListener more) {
		if (activity != null && !activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
					.setPositiveButton("确定", null);
			if (more != null) {
				builder.setNeutralButton("查看", more);
			}
			builder.show();
		}
	}
}
