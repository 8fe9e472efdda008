/*
 * Turns the identify request's answer into one IdentifyHelper.onResult call: an error gives a
 * fixed failure text, and a response gives its success flag and message.
 */
package com.galneza.controller;

import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;
import com.galneza.utils.Logger;

class IdentifySubscriber extends ApiSubscriber<String> {
	final IdentifyHelper helper;
	final String realName;

	IdentifySubscriber(IdentifyHelper helper, String realName, String appKey, String token) {
		super(appKey, token);
		this.helper = helper;
		this.realName = realName;
	}

	@Override
	public void onCompleted() {

	}

	@Override
	public void onError(Throwable e) {
		Logger.error(e);
		helper.onResult(realName, false, "实名认证失败，请稍后重试");
	}

	@Override
	public void onNext(ApiResponse<String> response) {
		// A null response counts as failure with a null message, so IdentifyHelper shows no toast.
		helper.onResult(realName, response != null && response.isSuccess(), response == null ? null : response.getMessage());
	}
}
