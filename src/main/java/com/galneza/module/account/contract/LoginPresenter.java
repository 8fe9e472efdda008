package com.galneza.module.account.contract;

import android.app.Activity;

import com.galneza.user.LoginInfo;

public interface LoginPresenter
{
	// Asks the server for a quick account for this device.
	void preLogin(Activity activity);

	/**
	 * delay is in milliseconds.
	 */
	void login(Activity activity, LoginInfo loginInfo, String account, String password, int delay);

	/**
	 * Drops the answers still on their way.
	 */
	void release();
}
