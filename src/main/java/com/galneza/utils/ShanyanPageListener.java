package com.galneza.utils;

import com.sdk.base.api.UiOauthListener;
import com.sdk.base.framework.bean.OauthResultMode;
import com.sdk.mobile.core.oauth.OauthActivityHelper;

/**
 * The auth page's result: the one-key tap logs in; a closed page is reported.
 */
class ShanyanPageListener implements UiOauthListener {
	final ShanyanManager manager;

	ShanyanPageListener(ShanyanManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(OauthResultMode mode, OauthActivityHelper helper) {
		// The page stays open until the login answer arrives; ShanyanLoginSubscriber closes it.
		manager.oneKeyLogin(mode, helper);
	}

	@Override
	public void onFailed(OauthResultMode mode, OauthActivityHelper helper) {
		// Only state 6 is reported; no onFail follows, so the caller gets no fallback request.
		manager.callback.onState(6, "", "");
	}
}
