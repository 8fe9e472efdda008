/*
 * Handles the verify dialog that RegisterFragment opens. Cancel and close only dismiss the dialog.
 * A successful verification saves the credentials, turns on auto-login, records the credentials on
 * the fragment and leaves the screen with a back press, the same steps as the fragment's own
 * success callbacks.
 */
package com.galneza.module.account.ui;

import com.galneza.user.UserManager;
import com.galneza.wight.VerifyDialog;
import com.galneza.wight.VerifyDialogListener;

class RegisterDialogListener
		implements VerifyDialogListener
{
	final RegisterFragment fragment;

	RegisterDialogListener(RegisterFragment registerFragment)
	{
		this.fragment = registerFragment;
	}

	@Override
	public void onCancelClick(VerifyDialog dialog)
	{
		dialog.dismiss();
	}

	@Override
	public void onVerifySuccess(VerifyDialog dialog, String user, String pwd)
	{
		UserManager.getInstance().saveUser(user, pwd);
		UserManager.getInstance().getCurrentUser().setAutoLogin(true);
		this.fragment.registeredUser = user;
		this.fragment.registeredPassword = pwd;
		this.fragment.getActivity().onBackPressed();
	}

	@Override
	public void onCloseClick(VerifyDialog dialog)
	{
		dialog.dismiss();
	}
}
