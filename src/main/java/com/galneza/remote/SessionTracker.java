package com.galneza.remote;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the time played: each pause adds the time since the previous pause (or since the tracker
 * started) to the stored total.
 */
public class SessionTracker {
	private static final String PREFS = "sj_session";
	private static SessionTracker instance;
	private long since = System.currentTimeMillis();

	private SessionTracker() {
	}

	public static synchronized SessionTracker getInstance() {
		if (instance == null) {
			instance = new SessionTracker();
		}
		return instance;
	}

	public synchronized void pause(Context context) {
		long now = System.currentTimeMillis();
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().putLong("duration", prefs.getLong("duration", 0L) + now - since)
				.putLong("lastPause", now).apply();
		since = now;
	}
}
