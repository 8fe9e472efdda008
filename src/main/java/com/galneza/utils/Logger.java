package com.galneza.utils;

import android.util.Log;

import com.google.gson.Gson;

/**
 * The SDK's log: every message goes to the Android log under one tag.
 */
public class Logger {
	public static final String TAG = "galneza";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(Object msg) {
		// String.valueOf lets a null message log as "null".
		Log.i(TAG, String.valueOf(msg));
	}

	public static void error(Throwable e) {
		// The throwable is passed as well, so its stack trace is logged.
		Log.e(TAG, String.valueOf(e), e);
	}

	/** Logs a server answer as the JSON it came from. */
	public static void logResponse(Object response) {
		Log.i(TAG, "response=" + new Gson().toJson(response));
	}
}
