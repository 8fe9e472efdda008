/*
 * Runnable that LoginFragment.requestAuthPermission posts one second ahead. It starts
 * ShanyanManager auth with an AuthCallback bound to this task, but skips the call when the
 * fragment has no activity.
 */
package com.galneza.module.account.ui;

import com.galneza.utils.ShanyanManager;

class AuthPermissionTask
		implements Runnable
{
	final LoginFragment fragment;

	AuthPermissionTask(LoginFragment loginFragment)
	{
		this.fragment = loginFragment;
	}

	@Override
	public void run()
	{
		if (this.fragment.getActivity() != null) {
			ShanyanManager.getInstance().permissionForAuth(this.fragment.getActivity(), new AuthCallback(this));
		}
	}
}
