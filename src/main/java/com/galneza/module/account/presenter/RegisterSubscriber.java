/*
 * Routes a registration answer to the RegisterView. The verify code is checked before isSuccess(),
 * so a code-2 answer always opens the verify step whatever isSuccess() says; refusals come next,
 * then success split by the phone flag. Errors are told by HTTP status code or by message.
 */
package com.galneza.module.account.presenter;

import com.galneza.remote.bean.AccountInfo;
import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;

import java.util.HashMap;

import retrofit2.HttpException;

class RegisterSubscriber
		extends ApiSubscriber<AccountInfo>
{
	final RegisterPresenterImpl presenter;
	/**
	 * The request map exactly as sent, read back for the verify step, for the password and, in the
	 * Sj case, for the account.
	 */
	final HashMap<String, Object> params;
	final boolean phone;

	RegisterSubscriber(RegisterPresenterImpl presenter, HashMap<String, Object> params, boolean phone, String appKey,
			String token)
	{
		super(appKey, token);
		this.presenter = presenter;
		this.params = params;
		this.phone = phone;
	}

	@Override
	public void onCompleted()
	{

	}

	@Override
	public void onError(Throwable e)
	{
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
	public void onNext(ApiResponse<AccountInfo> response)
	{
		if (response.getCode() == RegisterPresenterImpl.CODE_VERIFY)
		{
			if (phone)
			{
				presenter.view.showPhoneVerify(params);
			}
			else
			{
				presenter.view.showSjVerify(params);
			}
		}
		else if (!response.isSuccess())
		{
			presenter.view.onRegisterError(response.getMessage());
		}
		else if (phone)
		{
			// The account of a phone registration is the one the server names.
			presenter.view.onPhoneRegisterSuccess(response.getMessage(), response.getData().getAccount(),
					(String) params.get("password"));
		}
		else
		{
			// Sj success takes both account and password from the request; the server's data is
			// not read on this path.
			presenter.view.onSjRegisterSuccess((String) params.get("account"), (String) params.get("password"));
		}
	}
}
