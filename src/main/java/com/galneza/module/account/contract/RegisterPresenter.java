/*
 * The requests a register screen can make: phone or Sj registration, sending a phone code, and
 * dropping answers still pending.
 */
package com.galneza.module.account.contract;

import android.app.Activity;

public interface RegisterPresenter
{
	void registerPhone(Activity activity, String phone, String code, String password);

	void registerSj(Activity activity, String account, String password);

	void sendCode(Activity activity, String phone);

	void release();

	void resume();
}
