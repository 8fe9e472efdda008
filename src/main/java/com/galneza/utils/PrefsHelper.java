/*
 * Each call opens the named preferences file again and reads or writes one string or long value;
 * writes go through apply, so they show in memory at once and reach disk in the background.
 */
package com.galneza.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's SharedPreferences, one preferences file per name.
 */
public class PrefsHelper {
	private final Context context;

	public PrefsHelper(Context context) {
		// Keeping the application context means a helper built from an activity does not hold that
		// activity alive.
		this.context = context.getApplicationContext();
	}

	private SharedPreferences prefs(String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public void put(String file, String key, String value) {
		prefs(file).edit().putString(key, value).apply();
	}

	public void put(String file, String key, long value) {
		prefs(file).edit().putLong(key, value).apply();
	}

	public String getString(String file, String key, String defValue) {
		return prefs(file).getString(key, defValue);
	}

	public long getLong(String file, String key, long defValue) {
		return prefs(file).getLong(key, defValue);
	}
}
