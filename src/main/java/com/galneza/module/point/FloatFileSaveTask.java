/*
 * Carries the arguments for FloatPointManager.saveDownloadedFile so that saving and unzipping run
 * on the manager's executor, not on the caller's thread.
 */
package com.galneza.module.point;

import okhttp3.ResponseBody;

class FloatFileSaveTask implements Runnable {
	final FloatPointManager manager;
	final String url;
	final ResponseBody body;
	final String assetFile;
	FloatFileSaveTask(FloatPointManager manager, String url, ResponseBody body, String assetFile) {
		this.manager = manager;
		this.url = url;
		this.body = body;
		this.assetFile = assetFile;
	}

	@Override
	public void run() {
		manager.saveDownloadedFile(url, body, assetFile);
	}
}
