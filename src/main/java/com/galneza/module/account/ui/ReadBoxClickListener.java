package com.galneza.module.account.ui;

import android.view.View;

class ReadBoxClickListener
		implements View.OnClickListener
{
	final com.galneza.module.account.ui.RegisterFragment fragment;

	ReadBoxClickListener(com.galneza.module.account.ui.RegisterFragment registerFragment)
	{
		this.fragment = registerFragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.readAgreementBox.setChecked(!fragment.readAgreementBox.isChecked());
	}
}
