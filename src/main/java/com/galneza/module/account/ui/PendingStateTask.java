/*
 * Runnable that flushPendingStates posts for a single queued Shanyan state. When it runs, it hands
 * that state to LoginFragment.reportState.
 */
package com.galneza.module.account.ui;

import com.galneza.remote.bean.ShanyanState;

class PendingStateTask
		implements Runnable
{
	final LoginFragment fragment;
	final ShanyanState state;

	PendingStateTask(LoginFragment loginFragment, ShanyanState shanyanState)
	{
		this.fragment = loginFragment;
		this.state = shanyanState;
	}

	@Override
	public void run()
	{
		fragment.reportState(this.state);
	}
}
