package com.galneza.module.point;

import okhttp3.ResponseBody;

class FloatFileSaveTask implements Runnable {
	final FloatPointManager manager;
	final String url;
	final ResponseBody body;
	final String savedName;
	FloatFileSaveTask(FloatPointManager manager, String url, ResponseBody body, String savedName) {
		this.manager = manager;
		this.url = url;
		this.body = body;
		this.savedName = savedName;
	}

	@Override
	public void run() {
		manager.saveDownloadedFile(url, body, savedName);
	}
}
