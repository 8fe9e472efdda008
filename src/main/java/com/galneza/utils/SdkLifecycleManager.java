package com.galneza.utils;

import android.content.Context;
import android.content.Intent;

import com.galneza.analysis.ANSManager;
import com.galneza.common.ApiListenerInfo;
import com.galneza.common.ExitListener;
import com.galneza.common.InitListener;
import com.galneza.common.UserApiListenerInfo;
import com.galneza.config.AppConfig;
import com.galneza.module.point.FloatPointManager;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.user.LoginInfo;
import com.galneza.user.UserManager;

/**
 * The game's calls as they reach the SDK's parts: init sets the server and the user store up, the
 * activity calls reach the analytics and the float icon, and a payment reaches the analytics.
 */
public class SdkLifecycleManager {
	private static SdkLifecycleManager instance;

	public static synchronized SdkLifecycleManager getInstance() {
		if (instance == null) {
			instance = new SdkLifecycleManager();
		}
		return instance;
	}

	/** The server address comes from the manifest's meta-data sj_server_url. */
	public void init(Context context, int appId, String appKey, String agent, Boolean isDebug,
			InitListener initListener) {
		// Null when the meta-data is missing; a numeric value comes back as its text.
		AppConfig.serverUrl = MetaDataUtils.getString(context, "sj_server_url");
		AppConfig.agent = agent;
		// Must run before any saved user is read, since UserManager reads nothing until it has a
		// context.
		UserManager.getInstance().init(context);
	}

	public void onApplicationInit(Context context) {
		// Safe to run alongside init: the same application context does not reload the current
		// user, so no session is lost.
		UserManager.getInstance().init(context);
	}

	public void onApplicationDestroy(Context context) {
		ANSManager.getInstance(context).onKillProcess(context);
	}

	public void onCreate(Context context) {
		// no part of this SDK listens for it
	}

	public void onRestart(Context context) {
		// no part of this SDK listens for it
	}

	public void onResume(Context context) {
		ANSManager.getInstance(context).onResume(context);
	}

	public void onPause(Context context) {
		ANSManager.getInstance(context).onPause(context);
	}

	public void onStop(Context context) {
		// no part of this SDK listens for it
	}

	public void onDestroy(Context context) {
		// Runs on each activity's destroy, so the float icon is released with the activity that
		// showed it.
		FloatPointManager.getInstance().release(context);
	}

	public void onNewIntent(Intent intent) {
		// no part of this SDK listens for it
	}

	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		// no part of this SDK listens for it
	}

	public void onWelcome(Context context) {
		// no part of this SDK listens for it
	}

	public void onLogin(Context context, LoginInfo loginInfo, ApiListenerInfo listener) {
		// no part of this SDK listens for it
	}

	public void onPayment(Context context, SjyxPaymentInfo paymentInfo, ApiListenerInfo listener) {
		// The only game call besides the activity calls that reaches the analytics.
		ANSManager.getInstance(context).payment(paymentInfo);
	}

	public void onExit(Context context, ExitListener listener) {
		// no part of this SDK listens for it
	}

	public void setUserListener(UserApiListenerInfo listener) {
		// no part of this SDK listens for it
	}

	public void setExtData(Context context, String extKey, String type, String roleId, String serverId,
			String roleLevel, String roleName, String serverName, String extra1, String extra2, String extra3) {
		// no part of this SDK listens for it
	}
}
