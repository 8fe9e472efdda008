/*
 * Receives the html zip download. Only a successful response is logged and handed to the manager
 * for saving in the background.
 */
package com.galneza.module.point;

import com.galneza.utils.Logger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 下载html
class FloatHtmlCallback implements Callback<ResponseBody> {
	final FloatPointManager manager;
	final String url;
	FloatHtmlCallback(FloatPointManager manager, String url) {
		this.manager = manager;
		this.url = url;
	}

	@Override
	public void onFailure(Call<ResponseBody> call, Throwable t) {

	}

	@Override
	public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
		if(response != null && response.isSuccessful()) {
			Logger.info("fileSize=" + response.body().contentLength()
					+ "-------------------------------------->");
			// Passing null as the asset path sends saveDownloadedFile down its download branch,
			// which checks the zip's hash before unpacking it.
			manager.saveInBackground(url, response.body(), null);
		}
	}
}
