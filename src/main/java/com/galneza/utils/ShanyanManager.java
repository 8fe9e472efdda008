package com.galneza.utils;

import android.app.Activity;

import com.galneza.analysis.ANSManager;
import com.galneza.remote.ApiService;
import com.galneza.remote.bean.LoginResponse;
import com.galneza.remote.http.model.ApiResponse;
import com.sdk.base.framework.bean.OauthResultMode;
import com.sdk.mobile.core.oauth.OauthActivityHelper;
import com.sdk.mobile.manager.login.UiConfig;
import com.sdk.mobile.manager.login.ctc.CtcOauthManager;

import java.util.HashMap;

/**
 * One-key login with the phone operator: the operator's token for this phone's number
 * (CtcOauthManager.startOauth), the auth page (startOauthActivity, OauthActivityCtc), then the
 * platform's oneKeyLogin with that token. The callback hears the states (4 page opened, 3 one-key
 * tapped, 2 other login tapped, 6 closed, 5 failed with reason and detail) and onFail code 1 when
 * it failed before the page, code 2 when the login page is wanted.
 */
public class ShanyanManager {
	static final int TIMEOUT = 5000;
	private static ShanyanManager instance;
	Activity activity;
	ShanyanCallback callback;

	public interface ShanyanCallback {
		void onFail(int code, String message);

		void onState(int state, String reason, String detail);

		void onSucceed(ApiResponse<LoginResponse> response);
	}

	private ShanyanManager() {
	}

	public static synchronized ShanyanManager getInstance() {
		if (instance == null) {
			instance = new ShanyanManager();
		}
		return instance;
	}

	public void permissionForAuth(Activity activity, ShanyanCallback callback) {
		// One instance holds these for the whole flow; a new call replaces them, so only the
		// latest caller hears later states.
		this.activity = activity;
		this.callback = callback;
		// Application context, so the operator's manager does not keep the activity.
		CtcOauthManager.getInstance(activity.getApplicationContext()).startOauth(TIMEOUT, new ShanyanTokenCallBack(this));
	}

	void openAuthPage() {
		CtcOauthManager manager = CtcOauthManager.getInstance(activity.getApplicationContext());
		manager.setCustomViewListener(new ShanyanOtherListener(this));
		manager.startOauthActivity(new UiConfig(), new ShanyanPageListener(this));
		// State 4 is reported right after the page is asked to open.
		callback.onState(4, "", "");
		ANSManager.pushOpenEvent(activity);
	}

	void failBeforePage(int subCode, String msg) {
		Logger.debug("one-key login unavailable: " + subCode + " " + msg);
		// Reason is the operator's message, detail its sub-code as text; code 1 then says no page
		// was shown.
		callback.onState(5, msg, String.valueOf(subCode));
		callback.onFail(1, null);
	}

	void oneKeyLogin(OauthResultMode mode, OauthActivityHelper helper) {
		// Reported before the request, so state 3 is heard even when the login then fails.
		callback.onState(3, "", "");
		HashMap<String, Object> params = new HashMap<>();
		// The token sent comes from the auth page's result; the one given to startOauth's callback
		// is not used.
		params.put("token", mode.getToken());
		ApiService.getInstance().oneKeyLogin(params).subscribe(new ShanyanLoginSubscriber(this, helper));
	}

	void loginFailed(String reason, String detail, OauthActivityHelper helper) {
		// The page closes first, then state 5, then onFail code 2 so the caller can show the login
		// page.
		helper.finishAuthActivity();
		callback.onState(5, reason, detail);
		callback.onFail(2, reason);
	}
}
