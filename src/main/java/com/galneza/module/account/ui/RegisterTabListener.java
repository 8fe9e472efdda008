/*
 * Maps RadioGroup checks to RegisterFragment tabs. The checked id is compared with the ids looked
 * up by the names rbtn_phone_reg and rbtn_sj_reg. A match stores the tab in tabIndex, which
 * onResume restores, and applies it with switchTab. Any other id changes nothing.
 */
package com.galneza.module.account.ui;

import android.widget.RadioGroup;

import com.galneza.utils.ResourceUtils;

class RegisterTabListener
		implements RadioGroup.OnCheckedChangeListener
{
	final RegisterFragment fragment;

	RegisterTabListener(RegisterFragment registerFragment)
	{
		this.fragment = registerFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (checkedId == ResourceUtils.getIdentifier(fragment.getActivity(),"rbtn_phone_reg", "id"))
		{
			this.fragment.tabIndex = RegisterFragment.TAB_PHONE;
			this.fragment.switchTab(this.fragment.tabIndex);
			return;
		}
		if (checkedId == ResourceUtils.getIdentifier(fragment.getActivity(),"rbtn_sj_reg", "id"))
		{
			this.fragment.tabIndex = RegisterFragment.TAB_SJ;
			this.fragment.switchTab(this.fragment.tabIndex);
			return;
		}
	}
}
