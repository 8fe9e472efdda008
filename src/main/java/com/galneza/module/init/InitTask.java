/*
 * start() sends the init request with the optional agent, and InitSubscriber then calls
 * start(InitDao) or fail(). Each of those tells the listener once, and a null listener just skips
 * that step.
 */
package com.galneza.module.init;

import android.content.Context;
import android.text.TextUtils;

import com.galneza.analysis.ANSManager;
import com.galneza.common.InitListener;
import com.galneza.config.AppConfig;
import com.galneza.remote.ApiService;
import com.galneza.remote.bean.InitDao;
import com.galneza.remote.params.ParamBuilder;
import com.galneza.utils.Logger;

import java.util.HashMap;

/**
 * Init: asks the server for the app's settings, copies the answer into AppConfig, starts analytics with
 * the server's ratio and tells the game's InitListener.
 */
public class InitTask {
	final Context context;
	final String agent;
	final InitListener listener;

	public InitTask(Context context, String agent, InitListener listener) {
		this.context = context;
		this.agent = agent;
		this.listener = listener;
	}

	public void start() {
		HashMap<String, Object> params = ParamBuilder.build(context, "", AppConfig.appId, AppConfig.channelId);
		// A null or empty agent is left out of the request rather than sent empty.
		if (!TextUtils.isEmpty(agent)) {
			params.put("agent", agent);
		}
		ApiService.getInstance().init(params).subscribe(new InitSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken));
	}

	public void start(InitDao initDao) {
		AppConfig.followConfig = initDao.followConfig;
		AppConfig.showBoxConfig = initDao.showBoxConfig;
		AppConfig.heziConfig = initDao.heziConfig;
		// The agreement and privacy settings keep their earlier values when the answer lacks them;
		// the other fields are copied even when null.
		if (initDao.readAgreementConfig != null) {
			AppConfig.readAgreementConfig = initDao.readAgreementConfig;
		}
		if (initDao.privacyItemsDao != null) {
			AppConfig.privacyItemsDao = initDao.privacyItemsDao;
		}
		AppConfig.agreementUrl = initDao.agreementUrl;
		AppConfig.pricyUrl = initDao.pricyUrl;
		AppConfig.guestDelaySeconds = initDao.guestDelaySeconds;
		AppConfig.ttActivateLevel = initDao.ttActivateLevel;
		AppConfig.ttRegLevel = initDao.ttRegLevel;
		AppConfig.autoLoginEnabled = initDao.autoLoginEnabled;
		AppConfig.floatConfig = initDao.floatConfig;
		// initialized is set only after every field is copied, and before analytics starts and the
		// listener hears success.
		AppConfig.initialized = true;

		HashMap<String, Object> params = new HashMap<String, Object>();
		// ttPushRatio is the only analytics parameter passed.
		params.put(ANSManager.TTPUSHRATIO, initDao.ttPushRatio);
		// A positive ttActivateLevel leaves toutiao to SjyxSDK.didUpRegisterEventByLevel.
		ANSManager.getInstance(context).initAll(context, agent, params,
				AppConfig.ttActivateLevel > 0 ? ANSManager.TYPE_UMENG_SINGLE : ANSManager.TYPE_ALL);
		if (listener != null) {
			listener.onSuccess("success");
		}
	}

	/**
	 * InitSubscriber calls this for every failure. AppConfig is not touched, so initialized keeps
	 * whatever value it had before.
	 */
	void fail(String message) {
		Logger.info("init failed: " + message);
		if (listener != null) {
			listener.onFailure(message);
		}
	}
}
