/*
 * Resolves names to resource ids at runtime in the host app's package, so the SDK's layouts, ids
 * and strings must be packaged into that app; the log methods only forward to Logger.
 */
package com.galneza.utils;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the host app's package, and logs for the SDK's screens.
 */
public class ResourceUtils {

	public static int getIdentifier(Context context, String name, String type) {
		// Gives 0 when no resource of this name and type exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static String getString(Context context, String name) {
		// A name that is not found gives id 0, which Context.getString rejects with
		// Resources.NotFoundException.
		return context.getString(getIdentifier(context, name, "string"));
	}

	public static void log(String msg) {
		Logger.debug(msg);
	}

	public static void logError(Throwable e) {
		Logger.error(e);
	}

	public static void logException(Exception e) {
		Logger.error(e);
	}

	public static void logResponse(Object response) {
		Logger.logResponse(response);
	}
}
