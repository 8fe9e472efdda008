package com.galneza.module.account.ui;

import android.widget.RadioGroup;

import com.galneza.utils.ResourceUtils;

class RegisterTabListener
		implements RadioGroup.OnCheckedChangeListener
{
	final com.galneza.module.account.ui.RegisterFragment fragment;

	RegisterTabListener(com.galneza.module.account.ui.RegisterFragment registerFragment)
	{
		this.fragment = registerFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (checkedId == ResourceUtils.getIdentifier(fragment.getActivity(),"rbtn_phone_reg", "id"))
		{
			this.fragment.tabIndex = 1;
			this.fragment.switchTab(this.fragment.tabIndex);
			return;
		}
		if (checkedId == ResourceUtils.getIdentifier(fragment.getActivity(),"rbtn_sj_reg", "id"))
		{
			this.fragment.tabIndex = 2;
			this.fragment.switchTab(this.fragment.tabIndex);
			return;
		}
	}
}
