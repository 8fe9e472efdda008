/*
 * Checks the two permissions and only if one is missing starts a screen that asks for them,
 * reporting to a callback held in a static field. When both are already granted the callback runs
 * at once with true and no screen opens. The callback is cleared before it is called, so each
 * request reports at most once.
 */
package com.galneza.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * A transparent screen that asks for the runtime permissions the SDK needs, then tells the callback
 * (granted or not: the SDK goes on either way) and closes.
 */
public class PermissionActivity extends Activity {
	public interface Callback {
		void onFinished(boolean granted);
	}

	static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private static Callback callback;

	public static void requestPermission(Context context, Callback callback) {
		boolean granted = true;
		for (String permission : PERMISSIONS) {
			// &= keeps granted true only when every permission is already granted.
			granted &= context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		}
		if (granted) {
			callback.onFinished(true);
			return;
		}
		// Static because the new activity instance has no other link to the caller; a second
		// request before the first answer replaces the first callback.
		PermissionActivity.callback = callback;
		context.startActivity(new Intent(context, PermissionActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped on recreation, so the system prompt is not raised twice.
		if (savedInstanceState == null) {
			requestPermissions(PERMISSIONS, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array, as from an interrupted request, counts as not granted.
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		finish();
		Callback done = callback;
		callback = null;
		if (done != null) {
			done.onFinished(granted);
		}
	}
}
