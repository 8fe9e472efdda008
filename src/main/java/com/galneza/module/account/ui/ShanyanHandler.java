/*
 * Handler for LoginFragment's close signal. Message 999, sent 2 s after handleLoginResult,
 * forwards any stored login result to SjyxSDK as MSG_LOGIN_FAILED and then closes the fragment.
 * All other messages are ignored.
 */
package com.galneza.module.account.ui;

import android.os.Handler;
import android.os.Message;

import com.galneza.controller.SjyxSDK;

class ShanyanHandler
		extends Handler
{
	final LoginFragment fragment;

	ShanyanHandler(LoginFragment loginFragment)
	{
		this.fragment = loginFragment;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			break;
		case 999:
			if (this.fragment.loginResult != null) {
				SjyxSDK.getInstance().send(SjyxSDK.MSG_LOGIN_FAILED, this.fragment.loginResult);
			}
			this.fragment.close();
			break;
		}
	}
}
