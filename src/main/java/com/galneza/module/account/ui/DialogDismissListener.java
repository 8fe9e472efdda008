/*
 * Dismiss listener that RegisterFragment attaches to its verify dialog. Its onDismiss is empty, so
 * a dismissal changes nothing in the fragment.
 */
package com.galneza.module.account.ui;

import android.content.DialogInterface;

class DialogDismissListener
		implements DialogInterface.OnDismissListener
{
	final RegisterFragment fragment;

	DialogDismissListener(RegisterFragment registerFragment)
	{
		this.fragment = registerFragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {}
}
