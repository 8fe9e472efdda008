/*
 * Stores the wall-clock time of each pause, in milliseconds, under lastPause in the private
 * preferences file sj_session, through one shared instance.
 */
package com.galneza.remote;

import android.content.Context;

/**
 * Keeps the time of the last pause.
 */
public class SessionTracker {
	private static final String PREFS = "sj_session";
	private static SessionTracker instance;

	private SessionTracker() {
	}

	public static synchronized SessionTracker getInstance() {
		if (instance == null) {
			instance = new SessionTracker();
		}
		return instance;
	}

	/**
	 * apply writes to disk in the background, so the caller is not blocked.
	 */
	public synchronized void pause(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putLong("lastPause", System.currentTimeMillis()).apply();
	}
}
