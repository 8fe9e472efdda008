/*
 * Logs the outcome of a statistics request sent through Retrofit; nothing goes back to the caller
 * or the game.
 */
package com.galneza.controller;

import com.galneza.utils.Logger;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The answer to a game box statistics event (SjyxSDK.statsEvent): logged. */
class StatsCallback implements Callback<ResponseBody> {
	final SjyxSDK sdk;

	StatsCallback(SjyxSDK sdk, String appKey, String token) {
		this.sdk = sdk;
	}

	@Override
	public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
		// Retrofit calls onResponse for every HTTP status, error codes included; only a call that
		// gets no answer reaches onFailure.
		Logger.info("stats event answered " + response.code());
	}

	@Override
	public void onFailure(Call<ResponseBody> call, Throwable t) {
		Logger.error(t);
	}
}
