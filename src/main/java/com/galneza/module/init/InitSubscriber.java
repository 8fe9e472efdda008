/*
 * Turns the init answer into a call on InitTask. A successful answer with data runs
 * task.start(data); a network error, a null answer, a refusal or missing data runs task.fail with
 * a message.
 */
package com.galneza.module.init;

import com.galneza.remote.bean.InitDao;
import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;
import com.galneza.utils.Logger;

class InitSubscriber extends ApiSubscriber<InitDao> {
	final InitTask task;

	InitSubscriber(InitTask task, String appKey, String token) {
		super(appKey, token);
		this.task = task;
	}

	@Override
	public void onCompleted() {

	}

	@Override
	public void onError(Throwable e) {
		Logger.error(e);
		task.fail("网络异常，初始化失败");
	}

	@Override
	public void onNext(ApiResponse<InitDao> response) {
		if (response != null && response.isSuccess() && response.getData() != null) {
			task.start(response.getData());
		} else {
			task.fail(response == null ? "初始化失败" : response.getMessage());
		}
	}
}
