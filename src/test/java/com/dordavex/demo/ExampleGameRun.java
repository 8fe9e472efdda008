/*
 * Drives the example game the way a player would. Each tap clicks a game button, opens any screen
 * the click started, and presses that screen's pay button once it is enabled. It then runs the
 * main looper until the result text starts with the expected prefix. run starts the server and
 * grants the phone-state and storage permissions before building the game.
 */
package com.dordavex.demo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galneza.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.server.PlatformServer;

/**
 * The README's example run: the example game under Robolectric against the server stand-in.
 * It taps the game's buttons as a player would, opens the screens the SDK asks for, and prints
 * what the game was told. Not part of `mvn test`: run it with -Dtest=ExampleGameRun.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {
	MainActivity game;

	String tap(int button, String wanted) throws Exception {
		game.findViewById(button).performClick();
		// Peeks first so the Intent is consumed only when one exists; the started class is then
		// built by name with that Intent.
		Intent started = shadowOf(game).peekNextStartedActivity();
		if (started != null) {
			shadowOf(game).getNextStartedActivity();
			Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
					.asSubclass(Activity.class), started).setup().get();
			int pay = screen.getResources().getIdentifier("btn_pay", "id", screen.getPackageName());
			// The click is skipped if the screen has no btn_pay or if the button stays disabled
			// for 5 seconds.
			if (TestServer.await(() -> screen.findViewById(pay) != null && screen.findViewById(pay).isEnabled(), 5000)) {
				screen.findViewById(pay).performClick();
			}
		}
		// The result is not asserted: after 10 seconds the current text is printed and returned
		// whatever it says.
		TestServer.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return result().startsWith(wanted);
		}, 10000);
		System.out.println("[example game] " + ((TextView) game.findViewById(button)).getText() + " -> " + result());
		return result();
	}

	String result() {
		return ((TextView) game.findViewById(MainActivity.RESULT_ID)).getText().toString();
	}

	@Test
	public void run() throws Exception {
		TestServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(1, "初始化");
		tap(2, "success");
		tap(4, "success");
		// Waits until a report with roleName reaches the server, so the printed lists include it.
		TestServer.await(() -> PlatformServer.get().reports().stream().anyMatch(r -> r.containsKey("roleName")), 5000);
		System.out.println("[example game] reports the server holds: " + PlatformServer.get().reports());
		System.out.println("[example game] collect events the server got: " + PlatformServer.get().collected());
		tap(3, "not paid");
		tap(10, "登录状态");
	}
}
