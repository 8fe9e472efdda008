/*
 * Runnable that LoginFragment.postLogin schedules 1500 ms ahead. It passes the captured account
 * and password, with the fragment's loginInfo, to the presenter's login.
 */
package com.galneza.module.account.ui;

class DelayedLoginTask
		implements Runnable
{
	final LoginFragment fragment;
	final String account;
	final String password;

	DelayedLoginTask(LoginFragment loginFragment, String name, String pwd)
	{
		this.fragment = loginFragment;
		this.account = name;
		this.password = pwd;
	}

	@Override
	public void run()
	{
		fragment.presenter.login(this.fragment.getActivity(), fragment.loginInfo, this.account, this.password, 1500);
	}
}
