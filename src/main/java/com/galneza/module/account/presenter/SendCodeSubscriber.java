/*
 * Reports a send-code answer. On success the view's onCodeSent gets the data string and the
 * message; a refusal, an HTTP status code or a failure message goes to onRegisterError, the same
 * as registration errors do.
 */
package com.galneza.module.account.presenter;

import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;

import retrofit2.HttpException;

class SendCodeSubscriber
		extends ApiSubscriber<String>
{
	final RegisterPresenterImpl presenter;

	SendCodeSubscriber(RegisterPresenterImpl presenter, String appKey, String token)
	{
		super(appKey, token);
		this.presenter = presenter;
	}

	@Override
	public void onCompleted()
	{

	}

	@Override
	public void onError(Throwable e)
	{
		// The int overload takes HTTP errors; the String overload takes every other failure.
		if (e instanceof HttpException)
		{
			presenter.view.onRegisterError(((HttpException) e).code());
		}
		else
		{
			presenter.view.onRegisterError(e.getMessage());
		}
	}

	@Override
	public void onNext(ApiResponse<String> response)
	{
		if (response.isSuccess())
		{
			presenter.view.onCodeSent(response.getData(), response.getMessage());
		}
		else
		{
			presenter.view.onRegisterError(response.getMessage());
		}
	}
}
