package com.galneza.utils;

import com.galneza.config.AppConfig;
import com.galneza.remote.bean.LoginResponse;
import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;
import com.sdk.mobile.core.oauth.OauthActivityHelper;

/**
 * The platform's answer to the one-key login: closes the auth page, then the login result or the
 * fallback to the login page.
 */
class ShanyanLoginSubscriber extends ApiSubscriber<LoginResponse> {
	final ShanyanManager manager;
	final OauthActivityHelper helper;

	ShanyanLoginSubscriber(ShanyanManager manager, OauthActivityHelper helper) {
		super(AppConfig.appKey, AppConfig.EncryptToken);
		this.manager = manager;
		this.helper = helper;
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		Logger.error(e);
		// An exception is reported like a refused login: reason is its message, detail its class
		// name.
		manager.loginFailed(e.getMessage(), e.getClass().getSimpleName(), helper);
	}

	@Override
	public void onNext(ApiResponse<LoginResponse> response) {
		if (!response.isSuccess()) {
			// detail carries the server's code as text.
			manager.loginFailed(response.getMessage(), String.valueOf(response.getCode()), helper);
			return;
		}
		// The auth page closes before the success callback, as it does on every failure path.
		helper.finishAuthActivity();
		manager.callback.onSucceed(response);
	}
}
