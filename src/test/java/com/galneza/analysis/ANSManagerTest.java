/*
 * Tests how ANSManager starts the analytics SDKs under Robolectric. It checks the server ratio and
 * the Base64 cache file that stores "ratio#outcome". It also checks that SDKs which were not
 * started get no calls, and that collect events reach the server. newStart resets the state
 * between starts.
 */
package com.galneza.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.galneza.TestServer;
import com.galneza.common.InitListener;
import com.galneza.config.AppConfig;
import com.galneza.controller.SjyxSDK;
import com.galneza.module.init.InitTask;
import com.galneza.user.UserManager;
import com.galneza.utils.SdkLifecycleManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;

import stub.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class ANSManagerTest {
	private Activity activity;
	private File cacheFile;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		newStart();
		// The cache lives in ANSManager's private static path, named by the Base64 of the package
		// name plus .txt. It is deleted so each test starts with no cached outcome.
		Field path = ANSManager.class.getDeclaredField("path");
		path.setAccessible(true);
		cacheFile = new File((String) path.get(null),
				Base64.encodeToString(activity.getPackageName().getBytes(), Base64.DEFAULT) + ".txt");
		cacheFile.delete();
		UserManager.getInstance().init(activity);
	}

	/** A new process: ANSManager keeps one instance with its started flags, the stand-ins their calls. */
	private void newStart() throws Exception {
		Field field = ANSManager.class.getDeclaredField("mANSManager");
		field.setAccessible(true);
		field.set(null, null);
		AppLog.config = null;
		AppLog.userUniqueId = null;
		UMConfigure.appKey = null;
		MobclickAgent.calls.clear();
		GameReportHelper.registers.clear();
	}

	private String readCache() throws Exception {
		return new String(Base64.decode(Files.readAllBytes(cacheFile.toPath()), Base64.DEFAULT));
	}

	private void writeCache(String line) throws Exception {
		try (FileOutputStream out = new FileOutputStream(cacheFile)) {
			out.write(Base64.encode(line.getBytes(), Base64.DEFAULT));
		}
	}

	private void initWithRatio(String ratio, int type) {
		HashMap<String, Object> params = new HashMap<>();
		params.put(ANSManager.TTPUSHRATIO, ratio);
		// Only the push ratio goes in the params, and the type is passed to initAll unchanged.
		ANSManager.getInstance(activity).initAll(activity, "ch", params, type);
	}

	@Test
	public void initTaskStartsAnalyticsWithTheServerRatio() throws Exception {
		PlatformServer server = TestServer.start();
		server.reset();
		// The server's settings drive the init, and the cache checked below then holds ratio 100
		// with a started outcome.
		server.settings().put("ttActivateLevel", 0);
		// As SjyxSDK.initSdk does before InitTask starts.
		SdkLifecycleManager.getInstance().init(activity, 1, "key", "agent", false, null);
		AppConfig.appId = 1;
		AppConfig.appKey = "key";
		final boolean[] done = new boolean[1];
		new InitTask(activity, "agent", new InitListener() {
			public void onSuccess(String result) {
				done[0] = true;
			}

			public void onFailure(String message) {
			}
		}).start();
		// InitTask answers through the main looper, which await runs until onSuccess is called or
		// 5 seconds pass.
		assertTrue(TestServer.await(() -> done[0], 5000));

		// The started outcome means AppLog got a config and UMConfigure got a key.
		assertEquals("100#true", readCache());
		assertEquals("1234", AppLog.config.aid);
		assertEquals("agent", AppLog.config.channel);
		assertEquals("demo_umeng_key", UMConfigure.appKey);

		// Nobody is logged in yet: no uid goes to the analytics SDK.
		SjyxSDK.getInstance().onResume(activity);
		assertNull(AppLog.userUniqueId);
		// With a saved user that has an id, onResume passes the id on to AppLog.
		UserManager.getInstance().saveUser("player", "secret");
		UserManager.getInstance().setUserId("u42");
		SjyxSDK.getInstance().onResume(activity);
		assertEquals("u42", AppLog.userUniqueId);
	}

	@Test
	public void theRatioAndItsCacheDecideTheStart() throws Exception {
		// A new ratio is cached with this start's outcome, not the last one's.
		initWithRatio("100", 2);
		newStart();
		// Ratio 0 must not start the SDKs, so the cache becomes "0#false" even though the previous
		// start cached "100#true".
		initWithRatio("0", 2);
		assertNull(AppLog.config);
		assertEquals("0#false", readCache());

		// The same ratio on the next start keeps the cached outcome, whichever it was.
		writeCache("50#true");
		newStart();
		// The ratio matches the cache, so the cached true is reused and AppLog starts. The next
		// case, with a cached false, shows that the outcome comes from the file.
		initWithRatio("50", 2);
		assertEquals("1234", AppLog.config.aid);
		assertEquals("50#true", readCache());
		writeCache("50#false");
		newStart();
		initWithRatio("50", 2);
		assertNull(AppLog.config);

		ANSManager.getInstance(activity).delFile(activity);
		assertFalse(cacheFile.exists());

		// Without the server's params the SDK starts at once.
		newStart();
		// The three-argument initAll with null params starts without reading any ratio.
		ANSManager.getInstance(activity).initAll(activity, "ch", null);
		assertEquals("ch", AppLog.config.channel);
	}

	@Test
	public void sdksThatWereNotStartedAreNotReached() throws Exception {
		initWithRatio("0", 2);
		ANSManager ans = ANSManager.getInstance(activity);
		UserManager.getInstance().saveUser("player", "secret");
		UserManager.getInstance().setUserId("u42");
		HashMap<String, String> params = new HashMap<>();
		params.put("level", "3");
		// Ratio 0 left every SDK unstarted, so none of these calls reach MobclickAgent,
		// GameReportHelper or AppLog, even with a logged-in user.
		ans.command(activity, "levelUp", params);
		ans.onResume(activity);
		ans.onPause(activity);
		ans.onKillProcess(activity);
		ans.pushRegister();
		assertTrue(MobclickAgent.calls.isEmpty());
		assertTrue(GameReportHelper.registers.isEmpty());
		assertNull(AppLog.userUniqueId);

		// Starting only Umeng afterwards on the same instance lets command reach MobclickAgent as
		// one onEvent call carrying its params.
		ans.initAll(activity, "ch", null, ANSManager.TYPE_UMENG_SINGLE);
		ans.command(activity, "levelUp", params);
		assertEquals(Collections.singletonList("onEvent:levelUp{level=3}"), MobclickAgent.calls);
	}

	@Test
	public void collectEventsReachTheServerSetInTheManifest() {
		PlatformServer server = TestServer.start();
		server.reset();
		UserManager.getInstance().saveUser("player", "secret");
		UserManager.getInstance().setUserId("u42");
		AppConfig.appId = 7;
		// The arguments 2 and 6 arrive as type=2 and amount=6 in the collected path, next to the
		// uid u42.
		ANSManager.pushClickEvent(activity, 2, 6);
		// Each event is awaited before the next is sent, so the collected order is fixed.
		assertTrue(TestServer.await(() -> server.collected().size() == 1, 10000));
		ANSManager.pushOpenEvent(activity);
		assertTrue(TestServer.await(() -> server.collected().size() == 2, 10000));
		assertEquals("sdkCollect.php?uid=u42&adid=1234&ver=65&type=2&amount=6", server.collected().get(0));
		// The open event goes to a different path carrying appId 7; its udid varies, so only the
		// prefix is checked.
		assertTrue(server.collected().get(1).startsWith("sdk/Collect/shanyanOpen?appId=7&ver=65&udid="));
	}
}
