package com.galneza.analysis.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.galneza.utils.PrefsHelper;

import java.util.UUID;

/**
 * Ids of this device for the analytics reports.
 */
public class DeviceInfo {
	private final Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	/** A random id made on the first call and kept for this install. */
	public String getUuid() {
		// On the first call the id is stored under group "sj_device", key "uuid". Later calls
		// return the stored id until the app's data is cleared.
		PrefsHelper prefs = new PrefsHelper(context);
		String uuid = prefs.getString("sj_device", "uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.put("sj_device", "uuid", uuid);
		}
		return uuid;
	}

	/** The phone's IMEI, or "" where the system does not give it. */
	public String getImei() {
		// Any exception, for example when the phone-state permission is not granted, gives "".
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getImei exists from API 26 (O). Older systems only have getDeviceId.
			String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}
}
