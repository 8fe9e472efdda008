/*
 * Click listener on RegisterFragment's agreement label. Each tap flips the readAgreementBox
 * checkbox, so tapping the text acts like tapping the box.
 */
package com.galneza.module.account.ui;

import android.view.View;

class ReadBoxClickListener
		implements View.OnClickListener
{
	final RegisterFragment fragment;

	ReadBoxClickListener(RegisterFragment registerFragment)
	{
		this.fragment = registerFragment;
	}

	@Override
	public void onClick(View view)
	{
		fragment.readAgreementBox.setChecked(!fragment.readAgreementBox.isChecked());
	}
}
