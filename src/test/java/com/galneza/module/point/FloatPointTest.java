/*
 * Robolectric tests of the floating icon: after init, FloatPointManager unpacks a user-centre page
 * into a hashed folder under the app's files dir, and after login the icon, its popup menu and the
 * box icon appear on the game's window. The tests synthesize touch events to drag, dock, half-hide
 * and tap the icons, and advance the main looper for the delayed steps. FloatPointManager is a
 * singleton, so fields such as hezi carry over between tests.
 */
package com.galneza.module.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.dordavex.demo.MainActivity;
import com.galneza.TestServer;
import com.galneza.component.LoginAcivity;
import com.galneza.component.UserActicity;
import com.galneza.config.AppConfig;
import com.galneza.remote.bean.FloatConfig;
import com.galneza.utils.CryptoUtils;
import com.galneza.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class FloatPointTest {

	@Test
	public void floatIconFromLoginToUserCentre() throws Exception {
		TestServer.start();
		FloatPointManager.getInstance().hezi = false; // a singleton: another test may have dropped the box icon
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = game.get();
		// The first button inits; index.html appears once the user-centre package is unpacked, and
		// it names an orientation.
		activity.findViewById(1).performClick();
		assertTrue(TestServer.await(() -> AppConfig.initialized, 5000));
		File index = new File(userCentreDir(activity), "index.html");
		assertTrue(TestServer.await(() -> index.exists(), 5000));
		assertTrue(read(index).contains("landscape") || read(index).contains("portrait"));

		// The second button starts login; the game pauses as it would behind the login screen.
		activity.findViewById(2).performClick();
		Intent loginIntent = shadowOf(activity).getNextStartedActivity();
		game.pause();
		ActivityController<LoginAcivity> login = Robolectric.buildActivity(LoginAcivity.class, loginIntent).setup();
		// Each poll advances the looper 200 ms so the login screen's delayed login runs, until it
		// finishes and the page holds the user-centre text.
		assertTrue(TestServer.await(() -> {
			idle(Duration.ofMillis(200));
			return login.get().isFinishing() && read(index).contains("用户中心");
		}, 10000));
		// The icon is not added to the login screen's window.
		assertNull(login.get().getWindow().getDecorView().findViewById(ResourceUtils.getId(activity, "sj_float_id")));
		game.resume();
		View decor = activity.getWindow().getDecorView();
		FloatViewV2 icon = decor.findViewById(ResourceUtils.getId(activity, "sj_float_id"));
		assertEquals(View.VISIBLE, icon.getVisibility());
		// On resume the icon shows with a two-item popup, and 4 s later the box icon is visible
		// too.
		assertTrue(TestServer.await(() -> icon.popupView.getChildCount() == 2, 5000));
		assertEquals(View.VISIBLE, icon.popupView.getVisibility());
		idle(Duration.ofSeconds(4));
		assertEquals(View.VISIBLE, decor.findViewById(ResourceUtils.getId(activity, "sj_floathezi_id")).getVisibility());

		// Dragging from x 10 to 200 and releasing docks the icon on the right, with left margin
		// screenWidth minus its width.
		touch(icon, MotionEvent.ACTION_DOWN, 10, 200);
		touch(icon, MotionEvent.ACTION_MOVE, 200, 260);
		touch(icon, MotionEvent.ACTION_UP, 200, 260);
		idle(Duration.ofSeconds(1));
		assertTrue(icon.onRight);
		assertEquals(icon.screenWidth - icon.getWidth(), icon.getMarginParams().leftMargin);
		// Once docked, it half-hides within 6 s; a tap shows it at full logo width, still docked
		// right, with pendingHide set.
		assertTrue(TestServer.await(() -> icon.halfHidden, 6000));
		tap(icon);
		assertFalse(icon.halfHidden);
		idle(Duration.ofSeconds(1));
		assertEquals(icon.logoView.getDrawable().getIntrinsicWidth(), icon.getWidth());
		assertEquals(icon.screenWidth - icon.getWidth(), icon.getMarginParams().leftMargin);
		assertTrue(icon.pendingHide);
		// A tap on the shown icon opens the user centre at the notice anchor of the local index
		// file.
		tap(icon);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserActicity.class.getName(), page.getComponent().getClassName());
		assertEquals("file://" + index + "#notice", page.getStringExtra(UserActicity.EXTRA_URL));
		game.pause();
		// Pausing the game hides the icon.
		assertEquals(View.GONE, icon.getVisibility());
		game.resume(); // back from the user centre, docked right: the menu shows on the screen
		idle(Duration.ofSeconds(1));
		int[] at = new int[2];
		icon.popupView.getLocationOnScreen(at);
		// The popup is laid out and ends within the screen width.
		assertTrue(icon.popupView.getWidth() > 0 && at[0] + icon.popupView.getWidth() <= icon.screenWidth);
		game.pause();
		MainActivity again = game.recreate().resume().get(); // the game's activity made again while logged in
		// The old icon is detached, and the new activity gets its own icon with the menu.
		assertNull(icon.getParent());
		FloatViewV2 shown = again.findViewById(ResourceUtils.getId(again, "sj_float_id"));
		assertTrue(TestServer.await(() -> shown.popupView.getChildCount() == 2, 5000));
		game.pause().stop().destroy();
	}

	@Test
	public void downloadedZipWithAWrongMd5IsNotUnzipped() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FloatPointManager manager = FloatPointManager.getInstance();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("index.html"));
			zip.write("fresh".getBytes(StandardCharsets.UTF_8));
		}
		File zipFile = File.createTempFile("usercentre", ".zip");
		Files.write(zipFile.toPath(), bytes.toByteArray());
		FloatConfig config = new FloatConfig();
		// zipMd5 is the md5 of the file's md5 text, not the file's own digest, so saving the
		// download must not unpack it and index.html does not read fresh.
		config.zipMd5 = CryptoUtils.md5(CryptoUtils.fileMd5(zipFile));
		manager.setup(activity, config, false);
		File index = new File(userCentreDir(activity), "index.html");

		manager.saveDownloadedFile("http://localhost/files/uc.zip", body(bytes.toByteArray()), null);
		assertFalse(read(index).equals("fresh"));
	}

	@Test
	public void boxIconInstallsTheBoxOnATapNotOnACancelAndIsRemovedWhenDroppedAtTheBottom() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FloatPointManager manager = FloatPointManager.getInstance();
		manager.setup(activity, new FloatConfig(), false);
		FloatHeziView box = manager.addHeziView(activity);
		AppConfig.floatConfig = new FloatConfig();
		box.show();
		idle(Duration.ofMillis(100));

		// A down and up 3 px apart counts as a tap and starts an APK install view; down then
		// cancel starts nothing.
		touch(box, MotionEvent.ACTION_DOWN, 5, 100);
		touch(box, MotionEvent.ACTION_UP, 8, 100);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		touch(box, MotionEvent.ACTION_DOWN, 5, 100);
		touch(box, MotionEvent.ACTION_CANCEL, 5, 100);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Dragging 100 px down from y 100 leaves topMargin at screenHeight / 4 + 100, so the box
		// starts a quarter of the way down the screen.
		touch(box, MotionEvent.ACTION_DOWN, 5, 100);
		touch(box, MotionEvent.ACTION_MOVE, 60, 200);
		touch(box, MotionEvent.ACTION_UP, 60, 200);
		idle(Duration.ofMillis(100));
		assertEquals(box.screenHeight / 4 + 100, box.getMarginParams().topMargin);

		// Dropping near the bottom edge removes the box from the window and sets hezi, which the
		// first test clears.
		touch(box, MotionEvent.ACTION_DOWN, 5, 100);
		touch(box, MotionEvent.ACTION_MOVE, 5, box.screenHeight - 5);
		touch(box, MotionEvent.ACTION_UP, 5, box.screenHeight - 5);
		assertNull(activity.getWindow().getDecorView().findViewById(ResourceUtils.getId(activity, "sj_floathezi_id")));
		assertTrue(manager.hezi);
	}

	/**
	 * The folder the manager unpacks into: 49app/ with a dot and the hashed package name, under
	 * the files dir.
	 */
	private static File userCentreDir(Activity activity) {
		return new File(activity.getFilesDir(), "49app/." + CryptoUtils.hashName(activity.getPackageName()));
	}

	/**
	 * Empty for a missing or unreadable file, so polls can call it before the file exists.
	 */
	private static String read(File file) {
		try {
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
		} catch (Exception e) {
			return "";
		}
	}

	private static ResponseBody body(byte[] bytes) {
		return ResponseBody.create(MediaType.parse("application/zip"), bytes);
	}

	private static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/**
	 * One pointer at view-local coordinates with times 0; the event is recycled after dispatch.
	 */
	private static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Down and up at one point, then the looper runs the posted click work.
	 */
	private static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 300, 300);
		touch(view, MotionEvent.ACTION_UP, 300, 300);
		ShadowLooper.idleMainLooper();
	}
}
