// Stand-in for the Umeng common SDK's UMConfigure (not served by any registry here): only the
// members ANSManager calls. init keeps the app key it is given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
	public static final int DEVICE_TYPE_PHONE = 1;
	public static String appKey;

	/**
	 * Only the key is kept; the real init also uses the channel.
	 */
	public static void init(Context context, String key, String channelName, int type, String pushSecret) {
		appKey = key;
	}
}
