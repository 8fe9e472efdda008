package com.galneza.module.account.ui;

import android.os.Handler;
import android.os.Message;

import com.galneza.controller.SjyxSDK;

class ShanyanHandler
		extends Handler
{
	final com.galneza.module.account.ui.LoginFragment fragment;

	ShanyanHandler(com.galneza.module.account.ui.LoginFragment loginFragment)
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
				SjyxSDK.getInstance().send(49001, this.fragment.loginResult);
			}
			this.fragment.close();
			break;
		}
	}
}
