package com.galneza.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Prepares what the SDK needs on start: its folder on external storage ("49app", where the float
 * icon's user-centre files are copied and unzipped).
 */
public class StartupHelper {
	private final Context context;

	public StartupHelper(Context context) {
		this.context = context;
	}

	public void run() {
		File dir = new File(Environment.getExternalStorageDirectory(), "49app");
		if (!dir.exists() && !dir.mkdirs()) {
			Logger.info("cannot create " + dir);
		}
	}
}
