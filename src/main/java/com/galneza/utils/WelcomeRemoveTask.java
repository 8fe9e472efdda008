/*
 * Posted with a delay by FileUtils.showWelcome, it takes the welcome image off the decor view once
 * that time has passed.
 */
package com.galneza.utils;

import android.view.View;
import android.view.ViewGroup;

class WelcomeRemoveTask
		implements Runnable
{
	final ViewGroup parent;
	final View view;

	WelcomeRemoveTask(ViewGroup parent, View view)
	{
		this.parent = parent;
		this.view = view;
	}

	@Override
	public void run()
	{
		this.parent.removeView(this.view);
	}
}
