package com.galneza.module.account.presenter;

import com.galneza.remote.bean.LoginResponse;
import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;

import retrofit2.HttpException;

/**
 * Relays the answer to a login request to the presenter's view.
 */
class LoginSubscriber
		extends ApiSubscriber<LoginResponse>
{
	final LoginPresenterImpl presenter;

	LoginSubscriber(LoginPresenterImpl presenter, String appKey, String token)
	{
		super(appKey, token);
		this.presenter = presenter;
	}

	/**
	 * Each request gives a single answer, which onNext handles, so completion needs nothing.
	 */
	@Override
	public void onCompleted()
	{

	}

	@Override
	public void onError(Throwable e)
	{
		// An HTTP error is told by its status code, a network failure by its message.
		if (e instanceof HttpException)
		{
			presenter.view.onLoginError(((HttpException) e).code());
		}
		else
		{
			presenter.view.onLoginFailed(e.getMessage());
		}
	}

	@Override
	public void onNext(ApiResponse<LoginResponse> response)
	{
		// A refused login (wrong password, unknown account) brings the login page back.
		if (response.isSuccess())
		{
			presenter.view.onLoginSuccess(response);
		}
		else
		{
			presenter.view.onLoginFailed(response.getMessage());
		}
	}
}
