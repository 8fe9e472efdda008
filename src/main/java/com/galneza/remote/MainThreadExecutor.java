package com.galneza.remote;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

// Runs the platform's answers on the main looper.
class MainThreadExecutor implements Executor {
	@Override
	public void execute(Runnable command) {
		// Always posts, so even on the main thread the command runs later, not inline.
		new Handler(Looper.getMainLooper()).post(command);
	}
}
