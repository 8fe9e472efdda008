/*
 * Handles the answer to the verified registration. Errors and refusals are toasted. A success
 * closes the dialog and passes the new account, and the password from the stored params, to the
 * listener.
 */
package com.galneza.wight;

import com.galneza.remote.bean.AccountInfo;
import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;

class VerifySubscriber
		extends ApiSubscriber<AccountInfo>
{
	final VerifyDialog dialog;

	VerifySubscriber(VerifyDialog dialog, String appKey, String token)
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
	public void onNext(ApiResponse<AccountInfo> response)
	{
		// A wrong code keeps the dialog open for another try.
		if (!response.isSuccess())
		{
			dialog.showToast(response.getMessage());
			return;
		}
		// The dialog is dismissed before the listener runs.
		dialog.dismiss();
		dialog.listener.onVerifySuccess(dialog, response.getData().getAccount(), (String) dialog.params.get("password"));
	}
}
