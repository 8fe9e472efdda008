package com.galneza.module.account.contract;

import java.util.HashMap;

public interface RegisterView
{
	void setPresenter(RegisterPresenter presenter);

	/**
	 * The HTTP status code of a failed request.
	 */
	void onRegisterError(int code);

	/**
	 * The server's refusal message, or a network failure's message.
	 */
	void onRegisterError(String message);

	void onSjRegisterSuccess(String user, String pwd);

	void onPhoneRegisterSuccess(String message, String user, String pwd);

	// The server asks to verify the registration; params are the request to send again.
	void showPhoneVerify(HashMap<String, Object> params);

	void showSjVerify(HashMap<String, Object> params);

	/**
	 * result is the answer's data.
	 */
	void onCodeSent(String result, String message);
}
