/*
 * Robolectric tests that drive the SDK singleton through a demo game activity whose numbered
 * buttons call into it, against a local stub server. Each test taps a button or calls the SDK,
 * drains the main looper, then checks result text, toasts, dialogs, preferences, static AppConfig
 * fields or the reports the server received. Because the SDK and AppConfig keep static state,
 * setUp resets the server and reinitializes the SDK, and each test sets the flags it relies on.
 */
package com.galneza.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.dordavex.demo.MainActivity;
import com.galneza.TestServer;
import com.galneza.component.PermissionActivity;
import com.galneza.config.AppConfig;
import com.galneza.config.ChannelConfig;
import com.galneza.module.point.FloatPointManager;
import com.galneza.remote.ApiService;
import com.galneza.remote.bean.InitDao;
import com.galneza.user.UserManager;
import com.galneza.wight.IdentifyDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class SjyxSDKTest {
	PlatformServer server;
	ActivityController<MainActivity> controller;
	MainActivity game;
	SjyxSDK sdk;
	/**
	 * Set by the onFollow and onShowBox callbacks; each one overwrites it, so a check reads only
	 * the newest outcome.
	 */
	Object heard;

	@Before
	public void setUp() {
		server = TestServer.start();
		server.reset();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		game = controller.get();
		sdk = SjyxSDK.getInstance();
		// Nulled after the activity is built, so a test can tell whether a later step sets it.
		AppLog.config = null;
		// The settings map round-trips through Gson JSON into an InitDao, so the SDK is configured
		// with the values the server would send.
		sdk.initRhChange49(new Gson().fromJson(new Gson().toJson(server.settings()), InitDao.class), game, 1001,
				"demo_app_key", "demo", true, game);
	}

	String result() {
		return ((TextView) game.findViewById(MainActivity.RESULT_ID)).getText().toString();
	}

	/**
	 * Clicks the demo button with this id and drains the main looper, so handlers and dialogs the
	 * click posts have run.
	 */
	void tap(int button) {
		game.findViewById(button).performClick();
		idleMainLooper();
	}

	void click(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		idleMainLooper();
	}

	/**
	 * Polls the server's reports for up to 5000 ms until one maps key to value; reports lacking
	 * the key just don't match.
	 */
	boolean reported(String key, String value) {
		return TestServer.await(() -> server.reports().stream().anyMatch(r -> value.equals(r.get(key))), 5000);
	}

	@Test
	public void initThroughPermissionScreen() {
		// With the flag cleared, the second button is refused with a toast.
		AppConfig.initialized = false;
		tap(2);
		assertEquals("请初始化游戏", ShadowToast.getTextOfLatestToast());
		server.settings().put("guestDelaySeconds", 77);
		server.settings().put("ttActivateLevel", 0);
		// Without granted permissions, the first button starts PermissionActivity; building it and
		// answering an empty permission result lets init continue and read guestDelaySeconds 77
		// from the server.
		tap(1);
		Intent intent = shadowOf(game).getNextStartedActivity();
		Robolectric.buildActivity(PermissionActivity.class, intent).setup().get()
				.onRequestPermissionsResult(1, new String[0], new int[0]);
		assertTrue(TestServer.await(() -> AppConfig.initialized, 5000));
		assertEquals("初始化成功", result());
		assertEquals(77, AppConfig.guestDelaySeconds);
		assertEquals("demo", AppLog.config.channel);

		// With permissions granted, init runs without the permission screen being driven, so the
		// api/init failure message reaches the result text directly.
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		server.setFailing("api/init", "appId 错误");
		AppConfig.initialized = false;
		tap(1);
		assertTrue(TestServer.await(() -> result().equals("初始化失败：appId 错误"), 5000));
		assertFalse(AppConfig.initialized);

		server.reset(); // both inits take any context, the application's too, before any activity is known
		FloatPointManager.getInstance().release(game);
		sdk.initRhChange49(new Gson().fromJson(new Gson().toJson(server.settings()), InitDao.class),
				game.getApplication(), 1001, "demo_app_key", "demo", true, game);
		AppConfig.initialized = false;
		sdk.initInterface(game.getApplication(), 1001, "demo_app_key", "demo", true, game);
		assertTrue(TestServer.await(() -> AppConfig.initialized, 5000));
	}

	@Test
	public void roleReportAndLevelRules() {
		AppConfig.isFirstInit = true;
		AppConfig.isSendRegister = false;
		GameReportHelper.registers.clear();
		// setExtData alone sets neither AppLog.config nor the role tags; both appear only after
		// the fourth button.
		SjyxSDK.setExtData(game, "k", "createRole", "r1", "1", "abc", "勇者", "一区", "", "", "");
		assertNull(AppLog.config);
		assertNull(game.getSharedPreferences("sj_push", 0).getString("role_tags", null));
		tap(4);
		assertEquals("勇者", AppConfig.roleName);
		assertTrue(game.getSharedPreferences("sj_push", 0).getString("role_tags", "").contains("role_r1"));
		assertNotNull(AppLog.config);
		SjyxSDK.setExtData(game, "k", "levelUp", "r1", "1", "9", "勇者", "一区", "", "", "");
		assertTrue(GameReportHelper.registers.isEmpty());
		// Two taps record one register entry; with ttActivateLevel 0 and the flag cleared again, a
		// third tap still leaves one.
		tap(5);
		tap(5);
		assertEquals(1, GameReportHelper.registers.size());
		AppConfig.ttActivateLevel = 0;
		AppConfig.isSendRegister = false;
		tap(5);
		assertEquals(1, GameReportHelper.registers.size());
		assertTrue(reported("roleName", "勇者"));
	}

	@Test
	public void exitDialog() {
		// The negative button closes the exit dialog and play goes on; the positive one finishes
		// the activity.
		tap(6);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertEquals("继续游戏", result());
		tap(6);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("退出游戏", result());
		assertTrue(game.isFinishing());
	}

	@Test
	public void stateAndInfo() {
		// Login state reads 0 until UserManager holds a user id, then 1.
		tap(10);
		assertEquals("登录状态 0，版本 65，渠道 demo", result());
		UserManager.getInstance().setUserId("u1");
		tap(10);
		assertTrue(result().startsWith("登录状态 1"));
	}

	/**
	 * Only the time is set, as the third string argument; box() does the same for hasShowBox.
	 */
	boolean follow(String time) {
		return sdk.hasFollow(game, "", "", time, "", "", "", "", "");
	}

	boolean box(String time) {
		return sdk.hasShowBox(game, "", "", time, "", "", "", "", "");
	}

	@Test
	public void followRulesAndDialog() {
		// Against startTime 1000, a time of 1000 passes while 999, non-numeric text and null fail
		// without throwing.
		AppConfig.followConfig.startTime = 1000;
		assertTrue(follow("1000"));
		assertFalse(follow("999") || follow("abc") || follow(null));
		AppConfig.followConfig.enabled = false;
		assertFalse(follow("2000"));
		// The dialog shows even with follow disabled; the callback from that call gets cancel or
		// success depending on the button pressed.
		sdk.onFollow(game, o -> heard = "a" + o);
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("acancel", heard);
		sdk.onFollow(game, o -> heard = "b" + o);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("bsuccess", heard);
	}

	@Test
	public void showBoxRulesBranchesAndStats() {
		UserManager.getInstance().setUserId("u1");
		// Here startTime is a string: 1000 passes 1000 but not 999, and an unparsable startTime
		// rejects even 2000.
		AppConfig.showBoxConfig.startTime = "1000";
		assertTrue(box("1000"));
		assertFalse(box("999"));
		AppConfig.showBoxConfig.startTime = "bad";
		assertFalse(box("2000"));
		AppConfig.showBoxConfig.enabled = false;
		sdk.onShowBox(game, o -> heard = o);
		assertEquals("功能暂未开放", ShadowToast.getTextOfLatestToast());
		AppConfig.showBoxConfig.enabled = true;
		// The test's own package counts as installed, so onShowBox starts its launch activity and
		// reports success.
		AppConfig.showBoxConfig.packageName = game.getPackageName();
		sdk.onShowBox(game, o -> heard = o);
		assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals("success", heard);
		// An absent package makes the eighth button offer a download; the open, show and download
		// steps each reach the server as a report type.
		AppConfig.showBoxConfig.packageName = "com.dordavex.gamebox";
		tap(8);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("download", result());
		assertTrue(reported("type", "open") && reported("type", "show") && reported("type", "download"));
	}

	@Test
	public void guestTimeAndIdentify() {
		String[] uid = new String[1];
		HashMap<String, Object> guest = new HashMap<>(Map.of("account", "guest1", "password", "secret1"));
		// A real guest uid names the preference file that holds guest time.
		ApiService.getInstance().registerSj(guest).flatMap(r -> ApiService.getInstance().login(guest))
				.subscribe(r -> uid[0] = r.getData().uid);
		assertTrue(TestServer.await(() -> uid[0] != null, 5000));
		UserManager.getInstance().saveUser("guest1", "secret1");
		UserManager.getInstance().setUserId(uid[0]);
		AppConfig.identifyConfig.settings.enabled = AppConfig.identifyConfig.settings.strict = true;
		AppConfig.userType = 1;
		SharedPreferences prefs = game.getSharedPreferences("account_file_name_" + uid[0], 0);
		// guestduration holds played ms and timestemp the session start: from 120000, moving the
		// start back 30000 makes stop add about 30 s, giving 150000 within 1000, and stop drops
		// the pending identify message.
		prefs.edit().putLong("guestduration", 120000).commit();
		sdk.startGuestDealy();
		prefs.edit().putLong("timestemp", prefs.getLong("timestemp", 0) - 30000).commit();
		sdk.stopGuestDealy();
		assertEquals(150000, prefs.getLong("guestduration", 0), 1000);
		assertFalse(sdk.handler.hasMessages(SjyxSDK.MSG_SHOW_IDENTIFY));
		// After the restart, the identify dialog comes due between 149 and 151 s later.
		sdk.startGuestDealy();
		idleMainLooper(149, TimeUnit.SECONDS);
		assertFalse(ShadowDialog.getLatestDialog() instanceof IdentifyDialog);
		idleMainLooper(2, TimeUnit.SECONDS);
		IdentifyDialog dialog = (IdentifyDialog) ShadowDialog.getLatestDialog();
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("请填写真实姓名和身份证号", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.dismiss();

		// With setOneShow(true), another MSG_SHOW_IDENTIFY adds no dialog, yet the ninth button
		// still opens one.
		sdk.setOneShow(true);
		sdk.send(SjyxSDK.MSG_SHOW_IDENTIFY, 2);
		idleMainLooper();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		tap(9);
		dialog = (IdentifyDialog) ShadowDialog.getLatestDialog();
		// The server rejects this ID card and the dialog stays; the next one passes, closes it and
		// stores the name.
		fill(dialog, "110105194912310021");
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(TestServer.await(() -> result().startsWith("fail"), 5000));
		assertTrue(dialog.isShowing());
		fill(dialog, "11010519491231002X");
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(TestServer.await(() -> result().startsWith("success"), 5000));
		assertFalse(dialog.isShowing());
		assertEquals("张三", AppConfig.realName);
	}

	// The form's fields, name then ID card, in the dialog's custom view.
	void fill(IdentifyDialog dialog, String idCard) {
		ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		((TextView) form.getChildAt(0)).setText("张三");
		((TextView) form.getChildAt(1)).setText(idCard);
	}

	/**
	 * The welcome overlay adds one decor child while it is shown.
	 */
	int views() {
		return ((ViewGroup) game.getWindow().getDecorView()).getChildCount();
	}

	@Test
	public void lifecycleAndWelcomeOnce() throws Exception {
		idleMainLooper(3, TimeUnit.SECONDS);
		// firstLaunch is private static; reflection sets it back to true before each welcome
		// attempt.
		Field first = SjyxSDK.class.getDeclaredField("firstLaunch");
		first.setAccessible(true);
		first.set(null, true);
		int base = views();
		// Channel gs shows no welcome; an empty channel shows it once for two calls, and it is
		// gone 3 s later.
		ChannelConfig.channel = "gs";
		SjyxSDK.startWelcomanie(game);
		assertEquals(base, views());
		first.set(null, true);
		ChannelConfig.channel = "";
		SjyxSDK.startWelcomanie(game);
		SjyxSDK.startWelcomanie(game);
		assertEquals(base + 1, views());
		idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(base, views());

		// The recorded calls show pause, resume and applicationDestroy reaching MobclickAgent in
		// that order.
		MobclickAgent.calls.clear();
		controller.pause().resume();
		SjyxSDK.applicationDestroy(game);
		assertEquals("[onPause, onResume, onKillProcess]", MobclickAgent.calls.toString());
	}
}
