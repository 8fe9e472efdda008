package com.galneza.utils;

import android.content.Context;

import java.io.File;

/**
 * Prepares what the SDK needs on start: its folder in the app's own files ("49app", where the float
 * icon's user-centre files are copied and unzipped).
 */
public class StartupHelper {
	private final Context context;

	public StartupHelper(Context context) {
		this.context = context;
	}

	public void run() {
		File dir = new File(context.getFilesDir(), "49app");
		// An existing folder is kept; a failure to create it is only logged, not thrown.
		if (!dir.exists() && !dir.mkdirs()) {
			Logger.info("cannot create " + dir);
		}
	}
}
