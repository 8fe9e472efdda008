package com.sdk.mobile.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galneza.TestServer;
import com.sdk.base.api.CallBack;
import com.sdk.base.api.UiOauthListener;
import com.sdk.base.framework.bean.OauthResultMode;
import com.sdk.mobile.core.oauth.OauthActivityHelper;
import com.sdk.mobile.manager.auth.AuthManager;
import com.sdk.mobile.manager.login.CustomViewRegistry;
import com.sdk.mobile.manager.login.UiConfig;
import com.sdk.mobile.manager.login.ctc.CtcOauthManager;
import com.sdk.mobile.manager.login.ctc.OauthActivityCtc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 15: the operator auth calls as a library. */
@RunWith(RobolectricTestRunner.class)
public class OperatorAuthTest {
	/**
	 * The expected success entry: the gateway's data with the masked phone, plus " token" because
	 * a non-empty token came back.
	 */
	private static final String GATEWAY_OK = "ok {\"mobile\":\"138****8000\"} token";
	/**
	 * The entry expected for refused input: code 1 and subCode 100002.
	 */
	private static final String REFUSED = "fail 1 100002";
	private final List<String> calls = new ArrayList<>();
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestServer.start().reset();
		app = RuntimeEnvironment.getApplication();
		for (Class<?> manager : new Class<?>[] {AuthManager.class, CtcOauthManager.class}) {
			Field instance = manager.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	private <T> CallBack<T> callBack() {
		return new CallBack<T>() {
			@Override
			public void onSuccess(int code, String msg, int seq, T data, String token) {
				// Only whether a token came back is recorded, because the gateway hands out a
				// random one on each call.
				calls.add("ok " + data + (token.isEmpty() ? "" : " token"));
			}

			@Override
			public void onFailed(int code, int subCode, String msg) {
				calls.add("fail " + code + " " + subCode);
			}
		};
	}

	@Test
	public void authManagerReturnsTheGatewaysTokenAndRefusesBadInput() {
		AuthManager auth = AuthManager.getInstance(app);
		auth.requestAuth(0, callBack());
		auth.requestAuthByCode("", "sk", 3000, callBack());
		auth.requestAuthByCode("code", "sk", 0, callBack());
		auth.requestAuth(3000, callBack());
		// Three refusals and one gateway call make four entries; the asserted order puts the
		// refusals first.
		assertTrue(TestServer.await(() -> calls.size() == 4, 5000));
		// The running server now knows no phone, so the gateway answers subCode 80001.
		TestServer.start().setOperatorPhone(null);
		auth.requestAuth(3000, callBack());
		assertTrue(TestServer.await(() -> calls.size() == 5, 5000));
		assertEquals(Arrays.asList(REFUSED, REFUSED, REFUSED, GATEWAY_OK, "fail 1 80001"), calls);
	}

	@Test
	public void authPageRefusesMissingInputAndGivesOneResultPerLaunch() {
		CtcOauthManager ctc = CtcOauthManager.getInstance(app);
		UiOauthListener listener = new UiOauthListener() {
			@Override
			public void onSuccess(OauthResultMode mode, OauthActivityHelper helper) {
				calls.add("page ok " + mode.getToken().isEmpty());
			}

			@Override
			public void onFailed(OauthResultMode mode, OauthActivityHelper helper) {
				calls.add("page fail " + mode.getSubCode() + " " + (helper != null));
			}
		};
		ctc.startOauthActivity(null, listener);
		// Refused just like the null config, because the expected list shows that a page opens
		// only after startOauth has fetched a token.
		ctc.startOauthActivity(new UiConfig(), listener);
		ctc.startOauth(0, callBack());
		// This is a success without data: the expected entry is "ok null token".
		ctc.startOauth(3000, callBack());
		assertTrue(TestServer.await(() -> calls.size() == 4, 5000));
		ctc.startOauthActivity(new UiConfig(), listener);
		// The launch above adds nothing to calls yet; its page is built from this intent.
		Intent intent = shadowOf(app).getNextStartedActivity();
		// A second launch while the first page is still open fails with 100002 and does not open
		// another page.
		ctc.startOauthActivity(new UiConfig(), listener);
		// CustomViewRegistry is a singleton that setUp does not clear, so this entry is
		// unregistered at the end of the test.
		CustomViewRegistry.getInstance().register("sj_oauth_other", (view, helper) -> calls.add("registered"));
		ctc.setCustomViewListener((view, helper) -> calls.add("custom"));
		OauthActivityCtc page = Robolectric.buildActivity(OauthActivityCtc.class, intent).setup().get();
		// The "other" click runs the manager's listener before the registry's, and the two login
		// clicks give a single "page ok false", which means one result per launch.
		for (String name : new String[] {"sj_oauth_other", "sj_oauth_login", "sj_oauth_login"}) {
			page.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName())).performClick();
		}
		// A back press after the result has been given adds no further entry.
		page.onBackPressed();
		CustomViewRegistry.getInstance().unregister("sj_oauth_other");
		assertEquals(Arrays.asList("page fail 100002 false", "page fail 100002 false", REFUSED, "ok null token",
				"page fail 100002 false", "custom", "registered", "page ok false"), calls);
	}
}
