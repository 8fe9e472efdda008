package com.galneza.controller;

import com.galneza.utils.Logger;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The answer to the role report (SjyxSDK.setExtData): logged, nothing else depends on it. */
class ReportCallback implements Callback<ResponseBody> {
	ReportCallback(String appKey, String token) {
	}

	@Override
	public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
		// Retrofit calls this for every HTTP code, errors included. Only a call that fails to
		// complete reaches onFailure.
		Logger.info("role report answered " + response.code());
	}

	@Override
	public void onFailure(Call<ResponseBody> call, Throwable t) {
		Logger.error(t);
	}
}
