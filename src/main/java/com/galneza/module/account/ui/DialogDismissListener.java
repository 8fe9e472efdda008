package com.galneza.module.account.ui;

import android.content.DialogInterface;

class DialogDismissListener
		implements DialogInterface.OnDismissListener
{
	final com.galneza.module.account.ui.RegisterFragment fragment;

	DialogDismissListener(com.galneza.module.account.ui.RegisterFragment registerFragment)
	{
		this.fragment = registerFragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {}
}
