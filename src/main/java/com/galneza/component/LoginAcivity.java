package com.galneza.component;

import android.os.Bundle;

import com.galneza.module.ExcludedActivity;
import com.galneza.module.account.ui.LoginFragment;

/**
 * The login screen: hosts LoginFragment, which reads the "sj_login_info" extra.
 */
public class LoginAcivity
		extends ExcludedActivity
{
	/**
	 * The tag LoginFragment is added under.
	 */
	public static final String LOGIN_TAG = "sj_login";

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// After a recreate the fragment manager restores LoginFragment itself. Adding it again
		// would stack a second copy.
		if (bundle == null)
		{
			getFragmentManager().beginTransaction().add(android.R.id.content, new LoginFragment(), LOGIN_TAG).commit();
		}
	}

	// The back key first takes away the page on top (the register page) and only then closes the screen.
	@Override
	public void onBackPressed()
	{
		if (!getFragmentManager().popBackStackImmediate())
		{
			super.onBackPressed();
		}
	}
}
