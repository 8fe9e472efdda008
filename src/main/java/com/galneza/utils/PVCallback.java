/*
 * Logs how a page-view event sent by PVStatistics.send ended: the HTTP status when the server
 * answers, or the throwable when the call fails.
 */
package com.galneza.utils;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PVCallback
		implements Callback<ResponseBody>
{
	final PVStatistics statistics;
	final String event;

	PVCallback(PVStatistics statistics, String event)
	{
		this.statistics = statistics;
		this.event = event;
	}

	@Override
	public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
	{
		// Every status reaches here, error codes included; only a call that gets no answer goes to
		// onFailure.
		Logger.info("pv " + this.event + " answered " + response.code());
	}

	@Override
	public void onFailure(Call<ResponseBody> call, Throwable t)
	{
		Logger.info("pv " + this.event + " failed: " + t);
	}
}
