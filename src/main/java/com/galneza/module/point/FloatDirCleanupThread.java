/*
 * On its own thread, deletes each directory directly under 49app in external storage that
 * FloatDirFilter accepts, and stops early when there are none.
 */
package com.galneza.module.point;

import android.os.Environment;

import com.galneza.utils.FileUtils;

import java.io.File;

class FloatDirCleanupThread extends Thread {
	final FloatPointManager manager;
	FloatDirCleanupThread(FloatPointManager manager) {
		
		this.manager = manager;
	}

	@Override
	public void run() {
		File appDir = new File(Environment.getExternalStorageDirectory(), "49app");
		File[] userDirs = appDir.listFiles(new FloatDirFilter(this));
		if (userDirs == null || userDirs.length == 0) return;
		for (File file : userDirs) {
			FileUtils.deleteDir(file);
		}
	}
}
