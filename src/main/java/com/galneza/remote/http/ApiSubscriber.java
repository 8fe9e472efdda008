package com.galneza.remote.http;

import com.galneza.remote.http.model.ApiResponse;

import rx.Subscriber;

/**
 * Base of every platform call's subscriber; keeps the app key and token the call was made with.
 */
public abstract class ApiSubscriber<T> extends Subscriber<ApiResponse<T>> {
	protected final String appKey;
	protected final String token;

	/**
	 * Fixed at construction, so each key and token needs its own subscriber.
	 */
	public ApiSubscriber(String appKey, String token) {
		this.appKey = appKey;
		this.token = token;
	}
}
