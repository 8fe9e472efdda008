/*
 * Receives float config API results and passes each one to
 * FloatPointManager.handleFloatConfigResult. Errors are only logged, and the app key and token go
 * to the ApiSubscriber base.
 */
package com.galneza.module.point;

import com.galneza.remote.bean.FloatConfig;
import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;
import com.galneza.utils.Logger;

class UserInfoSubscriber extends ApiSubscriber<FloatConfig> {
	final FloatPointManager manager;
	
	UserInfoSubscriber(FloatPointManager manager, String appKey, String token) {
		super(appKey, token);
		this.manager = manager;
	}

	@Override
	public void onCompleted() {

	}

	@Override
	public void onError(Throwable e) {
		Logger.error(e);
	}

	@Override
	public void onNext(ApiResponse<FloatConfig> apiResponse) {
		manager.handleFloatConfigResult(apiResponse);
	}
}
