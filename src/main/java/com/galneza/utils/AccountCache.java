package com.galneza.utils;

import android.content.Context;

/**
 * The account handed to the first login: Base64 of "account|password" ("" when none). The login
 * screen reads it once and clears it.
 */
public class AccountCache {
	static final String FILE = "account_file_name";
	static final String KEY = "account_cache";

	/**
	 * "" when nothing was set.
	 */
	public static String get(Context context) {
		return new PrefsHelper(context).getString(FILE, KEY, "");
	}

	/**
	 * Written with apply; a get right after already sees the new value.
	 */
	public static void set(Context context, String value) {
		new PrefsHelper(context).put(FILE, KEY, value);
	}
}
