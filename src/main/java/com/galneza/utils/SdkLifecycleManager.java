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
 * activity calls reach the analytics and the float icon, and each listener or info the game hands
 * over is kept here.
 */
public class SdkLifecycleManager {
	private static SdkLifecycleManager instance;
	public Context context;
	public InitListener initListener;
	public ApiListenerInfo loginListener;
	public LoginInfo loginInfo;
	public ApiListenerInfo paymentListener;
	public SjyxPaymentInfo paymentInfo;
	public ExitListener exitListener;
	public UserApiListenerInfo userListener;
	public Intent intent;
	public String extType;

	public static synchronized SdkLifecycleManager getInstance() {
		if (instance == null) {
			instance = new SdkLifecycleManager();
		}
		return instance;
	}

	/** The server address comes from the manifest's meta-data sj_server_url. */
	public void init(Context context, int appId, String appKey, String agent, Boolean isDebug,
			InitListener initListener) {
		this.context = context;
		this.initListener = initListener;
		AppConfig.serverUrl = MetaDataUtils.getString(context, "sj_server_url");
		AppConfig.agent = agent;
		UserManager.getInstance().init(context);
	}

	public void onApplicationInit(Context context) {
		this.context = context;
		UserManager.getInstance().init(context);
	}

	public void onApplicationDestroy(Context context) {
		ANSManager.getInstance(context).onKillProcess(context);
	}

	public void onCreate(Context context) {
		this.context = context;
	}

	public void onRestart(Context context) {
		this.context = context;
	}

	public void onResume(Context context) {
		this.context = context;
		ANSManager.getInstance(context).onResume(context);
	}

	public void onPause(Context context) {
		ANSManager.getInstance(context).onPause(context);
	}

	public void onStop(Context context) {
		Logger.debug("onStop " + context);
	}

	public void onDestroy(Context context) {
		FloatPointManager.getInstance().release(context);
	}

	public void onNewIntent(Intent intent) {
		this.intent = intent;
	}

	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		this.intent = data;
	}

	public void onWelcome(Context context) {
		this.context = context;
	}

	public void onLogin(Context context, LoginInfo loginInfo, ApiListenerInfo listener) {
		this.loginInfo = loginInfo;
		this.loginListener = listener;
	}

	public void onPayment(Context context, SjyxPaymentInfo paymentInfo, ApiListenerInfo listener) {
		this.paymentInfo = paymentInfo;
		this.paymentListener = listener;
	}

	public void onExit(Context context, ExitListener listener) {
		this.exitListener = listener;
	}

	public void setUserListener(UserApiListenerInfo listener) {
		this.userListener = listener;
	}

	/** The type of the last role report ("enterServer", "levelUp", ...). */
	public void setExtData(Context context, String extKey, String type, String roleId, String serverId,
			String roleLevel, String roleName, String serverName, String extra1, String extra2, String extra3) {
		this.extType = type;
	}
}
