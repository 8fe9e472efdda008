package com.galneza.utils;

import com.sdk.base.api.CallBack;

/**
 * The operator's token for the one-key login: opens the auth page, or falls back before it.
 */
class ShanyanTokenCallBack implements CallBack<Object> {
	final ShanyanManager manager;

	ShanyanTokenCallBack(ShanyanManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(int code, String msg, int seq, Object data, String token) {
		// The token passed here is ignored; the one used arrives with the auth page's result.
		manager.openAuthPage();
	}

	@Override
	public void onFailed(int code, int subCode, String msg) {
		// Only subCode and msg are passed on; code is dropped.
		manager.failBeforePage(subCode, msg);
	}
}
