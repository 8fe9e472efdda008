package com.galneza.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galneza.TestServer;
import com.galneza.common.LoginMessageInfo;
import com.galneza.component.LoginAcivity;
import com.galneza.config.AppConfig;
import com.galneza.controller.SjyxSDK;
import com.galneza.module.account.ui.LoginDialog;
import com.galneza.user.LoginInfo;
import com.sdk.mobile.manager.login.ctc.CtcOauthManager;
import com.sdk.mobile.manager.login.ctc.OauthActivityCtc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.PlatformServer;

/** Job 3: the one-key login a fresh device gets from SjyxSDK.login when the server enables it. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {
	/**
	 * Each object the login callback delivers, in order; loginResult reads only the first one and
	 * casts it to LoginMessageInfo.
	 */
	private final List<Object> results = new ArrayList<>();
	private PlatformServer server;
	private Activity game;
	private ActivityController<LoginAcivity> login;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		server.reset();
		// reset() leaves autoLoginEnabled false, so it is set again after every reset.
		server.settings().put("autoLoginEnabled", true);
		// The manager is a static singleton that outlives a test in the same JVM; nulling its
		// instance field lets each test start without the state of the test before it.
		Field instance = CtcOauthManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Cleared before init so the await below waits for this test's init and cannot pass on a
		// flag an earlier test left set.
		AppConfig.initialized = false;
		SjyxSDK.getInstance().initInterface(game, 101, "key", "", false, null);
		assertTrue(TestServer.await(() -> AppConfig.initialized, 5000));
	}

	private void startLogin() {
		LoginInfo info = new LoginInfo();
		info.setAppid(101);
		SjyxSDK.getInstance().login(game, info, results::add);
		// login starts LoginAcivity through the host activity, so its intent is read from the
		// host's shadow and the activity is built by hand.
		login = Robolectric.buildActivity(LoginAcivity.class, shadowOf(game).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private OauthActivityCtc openAuthPage() {
		// A one-element array holds the intent the poll finds, because the lambda can only capture
		// effectively final locals.
		Intent[] page = new Intent[1];
		assertTrue(TestServer.await(() -> (page[0] = shadowOf(game).getNextStartedActivity()) != null, 5000));
		// Paused as the system would do when a new page covers it; the tests resume it after the
		// auth page closes.
		login.pause();
		return Robolectric.buildActivity(OauthActivityCtc.class, page[0]).setup().get();
	}

	private static View view(Activity activity, String name) {
		return activity.findViewById(ResourceUtils.getIdentifier(activity, name, "id"));
	}

	private boolean loggedIn() {
		// Each poll advances the main looper 200 ms so that a callback posted there gets a chance
		// to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return !results.isEmpty();
	}

	private String loginResult() {
		LoginMessageInfo message = (LoginMessageInfo) results.get(0);
		return message.getResult() + " " + message.getUserName();
	}

	private boolean reported(String type) {
		// Copied first because server threads append to reports while the test reads it; the copy
		// is taken under the synchronized list's lock.
		return new ArrayList<>(server.reports()).stream().anyMatch(report -> type.equals(report.get("type")));
	}

	@Test
	public void oneKeyLoginLogsInThePhonesAccount() {
		startLogin();
		OauthActivityCtc page = openAuthPage();
		// The gateway keeps the phone's first three and last four digits, so 13800138000 is shown
		// as 138****8000.
		assertEquals("138****8000", ((TextView) view(page, "sj_oauth_mobile")).getText().toString());
		view(page, "sj_oauth_login").performClick();
		assertTrue(TestServer.await(page::isFinishing, 5000));
		login.resume();
		assertTrue(TestServer.await(this::loggedIn, 10000));
		assertEquals("success 13800138000", loginResult());
		assertTrue(TestServer.await(() -> reported("open_shanyan_authpage") && reported("click_shanyan_onekey"), 5000));
	}

	@Test
	public void noOperatorNumberFallsBackToAQuickAccount() {
		// When the gateway knows no number, it answers subCode 80001 and the SDK has to fall back.
		server.setOperatorPhone(null);
		startLogin();
		assertTrue(TestServer.await(this::loggedIn, 10000));
		// The negative lookahead rejects a user name that starts with the operator number; quick
		// accounts are named "sj" plus six digits.
		assertTrue(loginResult().matches("success (?!13800138000).+"));
		assertTrue(TestServer.await(() -> reported("shanyan_fail"), 5000));
	}

	@Test
	public void otherLoginOpensTheLoginPage() {
		startLogin();
		OauthActivityCtc page = openAuthPage();
		view(page, "sj_oauth_other").performClick();
		// Checked without waiting, so the click must close the page at once.
		assertTrue(page.isFinishing());
		login.resume();
		assertTrue(login.get().getFragmentManager().getFragments().stream()
				.anyMatch(fragment -> fragment instanceof LoginDialog && fragment.isVisible()));
		assertTrue(results.isEmpty());
	}
}
