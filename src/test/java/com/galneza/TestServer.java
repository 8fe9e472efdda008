package com.galneza;

import android.content.Context;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.PlatformServer;

/**
 * Starts the platform's stand-in on the port of the manifest's sj_server_url, and waits for
 * network answers by running the paused main looper, its clock moving with the time waited.
 */
public final class TestServer {

	private TestServer() {
	}

	/**
	 * Only the port of sj_server_url is used, so the server listens where the SDK sends its
	 * requests.
	 */
	public static PlatformServer start() {
		Context context = RuntimeEnvironment.getApplication();
		try {
			String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("sj_server_url");
			return PlatformServer.start(URI.create(url).getPort());
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean await(BooleanSupplier condition, long ms) {
		// Bounded by the wall clock, not the looper's clock.
		long end = System.currentTimeMillis() + ms;
		while (true) {
			// Runs answers already posted before the condition is checked.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return true;
			}
			// The condition is checked once more before giving up, so a late answer still counts.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// Gives okhttp's threads time to answer between looper runs.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and reports the condition as unmet.
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}
}
