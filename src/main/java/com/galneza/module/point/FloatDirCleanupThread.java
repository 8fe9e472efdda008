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
		File rt = new File(Environment.getExternalStorageDirectory(), "49app");
		File[] fl = rt.listFiles(new FloatDirFilter(this));
		if (fl == null || fl.length == 0) return;
		for (File file : fl) {
			FileUtils.deleteDir(file);
		}
	}
}
