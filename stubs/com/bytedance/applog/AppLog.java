// Stand-in for the ByteDance AppLog SDK (not served by any registry here): only the members
// ANSManager calls. It sends nothing; it keeps the config it was started with and the user id.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
	public static InitConfig config;
	public static String userUniqueId;

	public static void setEnableLog(boolean enable) {
		// the real SDK's own log; the stand-in logs nothing
	}

	public static void init(Context context, InitConfig initConfig) {
		config = initConfig;
	}

	public static void setUserUniqueID(String id) {
		userUniqueId = id;
	}
}
