/*
 * Posted by ActionDispatcher.dispatch through runOnUiThread, it hands the stored action type to
 * the callback there.
 */
package com.galneza.utils;

class ActionTask
		implements Runnable
{
	final ActionDispatcher.Callback callback;
	final int type;

	ActionTask(ActionDispatcher.Callback callback, int type)
	{
		this.callback = callback;
		this.type = type;
	}

	@Override
	public void run()
	{
		this.callback.onAction(this.type);
	}
}
