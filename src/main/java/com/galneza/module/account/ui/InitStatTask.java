/*
 * Runnable that pushInitStat posts 200 ms ahead on first launch. It logs initStart and pushes the
 * get_init_start statistic, but only while the fragment still has an activity.
 */
package com.galneza.module.account.ui;

import android.util.Log;

import com.galneza.utils.PVStatistics;

class InitStatTask
		implements Runnable
{
	final LoginFragment fragment;

	InitStatTask(LoginFragment loginFragment)
	{
		this.fragment = loginFragment;
	}

	@Override
	public void run()
	{
		Log.v("ANSManager", "initStart");
		if (this.fragment.getActivity() != null) {
			PVStatistics.getInstance(this.fragment.getActivity()).push("get_init_start");
		}
	}
}
