/*
 * Robolectric tests of login and registration: setUp initializes the SDK against the stub server,
 * openLogin calls SjyxSDK.login and builds the LoginAcivity from the intent it started, and each
 * test works that screen's views by resource name. Login callback results collect in heard, and
 * loggedIn waits for the oldest and checks that it succeeded, matches the current user, set login
 * state 1 and finished the screen. Some tests set AppConfig.isFirst back to true before a second
 * openLogin, as setUp does before init.
 */
package com.galneza.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galneza.TestServer;
import com.galneza.common.LoginMessageInfo;
import com.galneza.component.LoginAcivity;
import com.galneza.config.AppConfig;
import com.galneza.controller.SjyxSDK;
import com.galneza.user.LoginInfo;
import com.galneza.user.UserFile;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.ResourceUtils;
import com.galneza.wight.AgreementDialog;
import com.galneza.wight.IdentifyDialog;
import com.galneza.wight.VerifyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.PlatformServer;

/** Jobs 2 and 4: login and register through SjyxSDK.login and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
	/**
	 * One app id shared by init, LoginInfo and the UserFile of saved accounts.
	 */
	private static final int APP_ID = 1001;
	/**
	 * Login results in arrival order; loggedIn removes from the front, so a second login waits for
	 * its own result.
	 */
	private final List<Object> heard = new ArrayList<>();
	private PlatformServer server;
	private Activity game;
	private LoginAcivity screen;

	@Before
	public void setUp() {
		server = TestServer.start();
		server.reset();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Permissions are granted before init, and the test waits up to 10 s for the asynchronous
		// init.
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		AppConfig.initialized = false;
		AppConfig.isFirst = true;
		SjyxSDK.getInstance().initInterface(game, APP_ID, "demo_key", "demo", false, null);
		assertTrue(TestServer.await(() -> AppConfig.initialized, 10000));
	}

	private void openLogin() {
		LoginInfo info = new LoginInfo();
		info.setAppid(APP_ID);
		// Robolectric only records the started intent, so the test builds LoginAcivity from it,
		// then drains the looper for work the screen posts on create.
		SjyxSDK.getInstance().login(game, info, heard::add);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(LoginAcivity.class.getName(), intent.getComponent().getClassName());
		screen = Robolectric.buildActivity(LoginAcivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T extends View> T view(String name) {
		// Resolves the id by name at run time; T comes from the caller's assignment.
		return screen.findViewById(ResourceUtils.getIdentifier(screen, name, "id"));
	}

	private void type(String name, String text) {
		((TextView) view(name)).setText(text);
	}

	private boolean toastIs(String text) {
		// Only the newest toast is compared.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private LoginMessageInfo loggedIn() {
		// The login page waits 1.5 to 2 s before it logs in.
		assertTrue(TestServer.await(() -> !heard.isEmpty(), 20000));
		LoginMessageInfo info = (LoginMessageInfo) heard.remove(0);
		assertEquals("success", info.getResult());
		assertEquals(info.getUserName(), UserManager.getInstance().getCurrentUser().getAccount());
		assertEquals(1, SjyxSDK.getInstance().getLoginState(game));
		// The login screen finishes itself after a success.
		assertTrue(screen.isFinishing());
		return info;
	}

	@Test
	public void freshDeviceLogsInWithAQuickAccount() {
		openLogin();
		LoginMessageInfo info = loggedIn();
		assertFalse(TextUtils.isEmpty(info.getUid()));
		assertEquals("登录成功", ((TextView) view("tvMsg")).getText().toString());
		// The game gets the server's token; the password stays on the device with the account.
		UserInfo user = UserManager.getInstance().getCurrentUser();
		assertFalse(TextUtils.isEmpty(user.getPassword()));
		assertNotEquals(user.getPassword(), info.getToken());
		// The saved current user logs in by itself on the next start.
		AppConfig.isFirst = true;
		// This second login needs no input and returns the first uid.
		openLogin();
		assertEquals(info.getUid(), loggedIn().getUid());
	}

	@Test
	public void messagesTheServerAsksForFollowTheLogin() {
		// The notice, the limited flag and a non-strict identify config each call for a dialog
		// after login, and privacy value 1 adds a privacy one.
		server.loginSettings().put("noticeInfo", Map.of("title", "公告", "message", "今晚维护"));
		server.loginSettings().put("limited", true);
		server.loginSettings().put("identifyConfig", Map.of("settings", Map.of("enabled", true, "strict", false)));
		server.loginSettings().put("nextResponse", 3);
		AppConfig.privacyItemsDao.value = "1";
		openLogin();
		loggedIn();
		// The privacy value is set back to 0 once logged in, before the looper is drained and the
		// dialogs are read.
		AppConfig.privacyItemsDao.value = "0";
		shadowOf(Looper.getMainLooper()).idle();
		// Messages of every shown dialog are joined with | so one search finds each expected
		// fragment; each dialog must be an AlertDialog for the cast.
		StringBuilder shown = new StringBuilder();
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The limit tip wins over the identify prompt.
			assertFalse(dialog instanceof IdentifyDialog);
			shown.append(shadowOf((AlertDialog) dialog).getMessage()).append('|');
		}
		for (String text : new String[] {"今晚维护", "账号：", "隐私政策", "今日的游戏时间已用完", "无法充值"}) {
			assertTrue(shown + " lacks " + text, shown.indexOf(text) >= 0);
		}
	}

	@Test
	public void quickUserWhoLeftTheIdentifyPromptGetsTheAdultTipNextLogin() {
		server.loginSettings().put("identifyConfig", Map.of("settings", Map.of("enabled", true, "strict", false)));
		// setOneShow(false) lets the identify prompt show on this login.
		SjyxSDK.getInstance().setOneShow(false);
		openLogin();
		loggedIn();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof IdentifyDialog);
		// Cancelling leaves the quick user unverified; resetting ShadowDialog makes the loop below
		// see only the next login's dialogs.
		ShadowDialog.getLatestDialog().cancel();
		ShadowDialog.reset();
		AppConfig.isFirst = true;
		openLogin();
		loggedIn();
		shadowOf(Looper.getMainLooper()).idle();
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof IdentifyDialog);
		}
		// The latest dialog is the adult tip instead of the identify prompt.
		CharSequence tip = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage();
		assertTrue(tip.toString().contains("未实名或未成年"));
	}

	@Test
	public void savedAccountShowsTheLoginPageUntilThePasswordIsRight() {
		openLogin();
		String uid = loggedIn().getUid();
		UserInfo user = UserManager.getInstance().getCurrentUser();
		String password = user.getPassword();
		// With the account in this app's UserFile, the next login shows the login page filled with
		// it rather than logging in by itself.
		new UserFile(String.valueOf(APP_ID)).add(user.getAccount());
		openLogin();
		assertTrue(view("btn_login").isShown());
		assertEquals(user.getAccount(), ((TextView) view("et_login_account")).getText().toString());
		// An empty password is refused on the device; a wrong one fails at the server and the page
		// stays, while the right one logs in to the same uid.
		type("et_login_pwd", "");
		view("btn_login").performClick();
		assertTrue(toastIs("请输入密码"));
		type("et_login_pwd", password + "x");
		view("btn_login").performClick();
		assertTrue(TestServer.await(() -> toastIs("登录失败：密码错误") && view("btn_login").isShown(), 10000));
		type("et_login_pwd", password);
		view("btn_login").performClick();
		assertEquals(uid, loggedIn().getUid());
	}

	@Test
	public void phoneRegisteredFromTheLoginPageLogsIn() {
		openLogin();
		// A tap on the fresh device's loading page switches to the login page: no quick login follows.
		view("llayout").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		view("tv_login_register").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Registration is refused first for the unread agreement, then, after textView is tapped,
		// for a missing code.
		view("btn_phone_reg").performClick();
		assertTrue(toastIs(ResourceUtils.getString(screen, "sj_no_read_tips")));
		view("textView").performClick();
		view("btn_phone_reg").performClick();
		assertTrue(toastIs("请获取验证码"));

		String phone = "13912345678";
		type("et_username_phone", phone);
		view("tv_btn_code").performClick();
		TextView codeButton = view("tv_btn_code");
		// Once the code is sent, the button counts down in seconds; 61 s later it shows its send
		// label again.
		assertTrue(TestServer.await(() -> codeButton.getText().toString().matches("\\d+s"), 10000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(ResourceUtils.getString(screen, "sj_send_code"), codeButton.getText().toString());
		view("tvBtn_agreement").performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
		ShadowDialog.getLatestDialog().dismiss();

		// The stub server exposes the code it sent to this phone.
		type("et_pwd_code_phone", server.sentCode(phone));
		type("et_pwd_sj", "secret1");
		view("btn_phone_reg").performClick();
		assertEquals(phone, loggedIn().getUserName());
		// The phone account keeps the password typed at registration.
		assertEquals("secret1", UserManager.getInstance().getCurrentUser().getPassword());
	}

	@Test
	public void accountRegisterGoesThroughTheVerifyDialogWhenTheServerAsks() {
		// The server asks for phone verification on register; the saved account makes the login
		// page show instead of the loading page.
		server.setVerifyRegister(true);
		new UserFile(String.valueOf(APP_ID)).add("olduser");
		openLogin();
		view("tv_login_register").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		view("rbtn_sj_reg").performClick();
		view("textView").performClick();
		// et_pwd_sj is also on the phone page, so the password field is found within the account
		// page that holds btn_sj_reg.
		View page = (View) view("btn_sj_reg").getParent();
		type("et_username_sj", "newplayer");
		((TextView) page.findViewById(ResourceUtils.getIdentifier(screen, "et_pwd_sj", "id"))).setText("secret2");
		view("btn_sj_reg").performClick();
		// Register waits on VerifyDialog; sending and entering a code finishes it, logs in the new
		// account and closes the dialog.
		assertTrue(TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof VerifyDialog, 10000));
		VerifyDialog dialog = (VerifyDialog) ShadowDialog.getLatestDialog();
		String phone = "13700001111";
		((TextView) dialog.findViewById(ResourceUtils.getIdentifier(screen, "et_verify_phone", "id"))).setText(phone);
		dialog.findViewById(ResourceUtils.getIdentifier(screen, "tv_verify_send", "id")).performClick();
		assertTrue(TestServer.await(() -> server.sentCode(phone) != null, 10000));
		((TextView) dialog.findViewById(ResourceUtils.getIdentifier(screen, "et_verify_code", "id")))
				.setText(server.sentCode(phone));
		dialog.findViewById(ResourceUtils.getIdentifier(screen, "btn_verify_ok", "id")).performClick();
		assertEquals("newplayer", loggedIn().getUserName());
		assertFalse(dialog.isShowing());
	}
}
