package com.galneza.wight;

public interface VerifyDialogListener
{
	/**
	 * Cancel and close only notify, and the dialog stays up unless the listener dismisses it.
	 */
	void onCancelClick(VerifyDialog dialog);

	// The verified registration went through: user and pwd are the new account's.
	void onVerifySuccess(VerifyDialog dialog, String user, String pwd);

	/**
	 * Called for the close view.
	 */
	void onCloseClick(VerifyDialog dialog);
}
