/*
 * Handles the server's answer to a code request by showing a toast on the verify dialog, with
 * either the server's message or the error's message.
 */
package com.galneza.wight;

import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;

class VerifyCodeSubscriber
		extends ApiSubscriber<String>
{
	final VerifyDialog dialog;

	VerifyCodeSubscriber(VerifyDialog dialog, String appKey, String token)
	{
		super(appKey, token);
		this.dialog = dialog;
	}

	@Override
	public void onCompleted()
	{

	}

	@Override
	public void onError(Throwable e)
	{
		dialog.showToast(e.getMessage());
	}

	@Override
	public void onNext(ApiResponse<String> response)
	{
		dialog.showToast(response.getMessage());
	}
}
