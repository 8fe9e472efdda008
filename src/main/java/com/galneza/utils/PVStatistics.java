package com.galneza.utils;

import android.content.Context;

import com.galneza.config.AppConfig;
import com.galneza.remote.ApiService;
import com.galneza.remote.params.ParamBuilder;
import com.galneza.user.UserManager;

import java.util.HashMap;

/**
 * Page-view statistics of the login screens (one-key login page opened, clicked, failed, closed),
 * sent to the server as events.
 */
public class PVStatistics {
	private static PVStatistics instance;
	private Context context;

	/** The instance, now sending with this context's application. */
	public static synchronized PVStatistics getInstance(Context context) {
		if (instance == null) {
			instance = new PVStatistics();
		}
		// Every call replaces the context with its application context, so no activity is held and
		// the latest caller's application is used.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void push(String event) {
		send(event, new HashMap<String, Object>());
	}

	public void pushShanyanfail(String reason, String detail) {
		HashMap<String, Object> extra = new HashMap<>();
		extra.put("reason", reason);
		extra.put("detail", detail);
		send("shanyan_fail", extra);
	}

	private void send(String event, HashMap<String, Object> extra) {
		// Null before a login; it is passed on as is.
		String uid = UserManager.getInstance().getCurrentUser().uid;
		HashMap<String, Object> params = ParamBuilder.buildEventParams(context, uid, AppConfig.appId,
				FileUtils.getAgent(context), event);
		// Extra values go in last, so they replace any built param with the same name.
		params.putAll(extra);
		// Asynchronous; the outcome is only logged by PVCallback.
		ApiService.getInstance().postData(uid, "" + AppConfig.appId, AppConfig.appKey, params)
				.enqueue(new PVCallback(this, event));
	}
}
