/*
 * Robolectric tests of paying from the demo game: its third button asks the SDK to pay, and the
 * SDK either refuses with an alert or starts PaymentActivity for a result. The test builds that
 * screen and drives it through its pay, check and cancel buttons against the stub server. Outcomes
 * are read from the screen's texts, its result code and the game's result text.
 */
package com.galneza.module.payment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordavex.demo.MainActivity;
import com.dordavex.demo.R;
import com.galneza.TestServer;
import com.galneza.common.PaymentInfo;
import com.galneza.component.PaymentActivity;
import com.galneza.config.AppConfig;
import com.galneza.controller.SjyxSDK;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.remote.bean.InitDao;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stub.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {
	PlatformServer server;
	MainActivity game;
	PaymentActivity screen;

	@Before
	public void setUp() {
		server = TestServer.start();
		server.reset();
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		SjyxSDK.getInstance().initRhChange49(new Gson().fromJson(new Gson().toJson(server.settings()), InitDao.class),
				game, 1001, "demo_app_key", "demo", true, game);
		// -1 lets the test order of 6 through; payLimitRules sets its own limits.
		AppConfig.payLimit = -1;
	}

	String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the game's pay button and opens the screen it asked for; false when none was asked for. */
	boolean openScreen() {
		game.findViewById(3).performClick();
		idleMainLooper();
		// Null when the SDK refused instead of starting the screen.
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		if (started == null) {
			return false;
		}
		// 49001 is the request code the SDK starts the payment screen with.
		assertEquals(49001, started.requestCode);
		screen = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
		// The pay button is enabled once the screen's data has loaded.
		return TestServer.await(() -> screen.findViewById(R.id.btn_pay).isEnabled(), 5000);
	}

	void tapOnScreen(int id) {
		screen.findViewById(id).performClick();
	}

	boolean heard(String outcome) {
		// The outcome is followed by a space, so heard("paid") does not match a result starting
		// with not paid.
		return TestServer.await(() -> text(game, MainActivity.RESULT_ID).startsWith(outcome + " "), 5000);
	}

	@Test
	public void paymentThroughScreen() {
		// An earlier order of the same product at another price: the screen shows this order's.
		SjyxPaymentInfo earlier = new SjyxPaymentInfo();
		earlier.setAmount("20");
		earlier.setProductName("60 金币");
		new PayController(game, PaymentInfo.create(earlier)).createOrder();
		// The earlier order must reach the server before the screen opens.
		assertTrue(TestServer.await(() -> server.orderIds().size() == 1, 5000));
		assertTrue(openScreen());
		RadioGroup channels = (RadioGroup) screen.findViewById(R.id.rg_pay_channels);
		assertTrue(TestServer.await(() -> channels.getChildCount() == 3 && !text(screen, R.id.tv_pay_detail).isEmpty()
				&& !text(screen, R.id.tv_pay_products).isEmpty() && !text(screen, R.id.tv_pay_config).isEmpty()
				&& !text(screen, R.id.tv_pay_balance).isEmpty() && !text(screen, R.id.tv_pay_message).isEmpty(), 5000));
		// The screen shows 6, this order's amount, not the earlier order's 20, with a 0 balance at
		// 1 to 10 platform coins.
		assertTrue(text(screen, R.id.tv_pay_order).contains("60 金币  金额：6元"));
		assertEquals("平台币余额：0", text(screen, R.id.tv_pay_balance));
		assertEquals("1 元 = 10 平台币", text(screen, R.id.tv_pay_config));
		assertEquals("60 金币  6元", text(screen, R.id.tv_pay_products));
		assertEquals("60 金币，售价 6 元", text(screen, R.id.tv_pay_detail));
		assertTrue(text(screen, R.id.tv_pay_message).endsWith("：60 金币，请支付 6 元"));

		// Paying on the second channel before the server marks the order paid reports not paid and
		// sets RESULT_CANCELED.
		channels.getChildAt(1).performClick();
		tapOnScreen(R.id.btn_pay);
		assertTrue(heard("not paid"));
		assertEquals("订单未支付", text(screen, R.id.tv_pay_message));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

		// The newest order id is this screen's; once it is marked paid, check shows success and
		// pay returns RESULT_OK.
		List<String> orders = server.orderIds();
		server.markPaid(orders.get(orders.size() - 1));
		tapOnScreen(R.id.btn_pay_check);
		assertTrue(TestServer.await(() -> text(screen, R.id.tv_pay_message).equals("支付成功"), 5000));
		tapOnScreen(R.id.btn_pay);
		assertTrue(heard("paid"));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void payLimitRules() {
		// A limit of 0 refuses any payment, 5.5 refuses this order of 6, and 6 allows it, so an
		// amount equal to the limit passes.
		AppConfig.payLimit = 0;
		assertFalse(openScreen());
		assertEquals("根据防沉迷规定，您当前无法充值。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		AppConfig.payLimit = 5.5;
		assertFalse(openScreen());
		assertEquals("本次充值金额超过了您的充值限额。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(text(game, MainActivity.RESULT_ID).contains("paid"));
		AppConfig.payLimit = 6;
		assertTrue(openScreen());
	}

	@Test
	public void serverFailureShownAndScreenStaysUsable() {
		// A failed text fetch only shows its message; check and cancel still reach the server.
		server.setFailing("api/getText", "文案加载失败");
		assertTrue(openScreen());
		assertTrue(TestServer.await(() -> text(screen, R.id.tv_pay_message).equals("文案加载失败"), 5000));
		tapOnScreen(R.id.btn_pay_check);
		assertTrue(TestServer.await(() -> text(screen, R.id.tv_pay_message).equals("订单未支付"), 5000));
		tapOnScreen(R.id.btn_pay_cancel);
		assertTrue(TestServer.await(() -> text(screen, R.id.tv_pay_message).equals("订单已取消"), 5000));
	}
}
