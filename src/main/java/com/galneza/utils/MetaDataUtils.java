package com.galneza.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the host app's manifest meta-data. A number written as android:value is read back as a
 * number, so both getters accept either form.
 */
public class MetaDataUtils {

	private static Object get(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// An app with no meta-data at all has a null bundle.
			return metaData == null ? null : metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(e);
			return null;
		}
	}

	/** 0 when the key is missing or not a number. */
	public static int getInt(Context context, String key) {
		Object value = get(context, key);
		if (value instanceof Number) {
			// A value like 5 arrives as an Integer; other number types are truncated, e.g. 1.9
			// gives 1.
			return ((Number) value).intValue();
		}
		try {
			// Trimmed so a string such as " 12 " still gives 12.
			return value == null ? 0 : Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** null when the key is missing. */
	public static String getString(Context context, String key) {
		Object value = get(context, key);
		// A numeric value comes back as its text, e.g. 5 as "5".
		return value == null ? null : value.toString();
	}
}
