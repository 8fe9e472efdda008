/*
 * Builds a one-screen demo that drives the SjyxSDK singleton. A result text sits above a list of
 * buttons whose ids follow their place in BUTTONS, and onClick maps each id to one SDK call. The
 * activity is itself the init, login/payment and exit listener, so every answer ends in show(),
 * which overwrites the single result text. Each lifecycle callback runs its super call and then
 * forwards to the SDK, and onCreate hands the activity to the SDK before calling startWelcomanie.
 */
package com.dordavex.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galneza.common.ApiListenerInfo;
import com.galneza.common.ExitListener;
import com.galneza.common.InitListener;
import com.galneza.common.LoginMessageInfo;
import com.galneza.controller.SjyxSDK;
import com.galneza.pay.SjyxPaymentInfo;
import com.galneza.user.LoginInfo;

/**
 * The example game: one screen whose buttons call the SDK, and the activity calls the SDK must hear.
 * Every answer is written into the text at the top.
 */
public class MainActivity extends Activity implements View.OnClickListener, InitListener, ApiListenerInfo,
		ExitListener {
	/**
	 * Id of the result text, kept apart from the button ids 1 to 10 that onClick switches on.
	 */
	public static final int RESULT_ID = 100;
	static final int APP_ID = 1001;
	static final String APP_KEY = "demo_app_key";
	/**
	 * The order of labels fixes the ids: the label at index i gets id i + 1, so index 0 is case 1
	 * in onClick and index 9 (登录状态) falls to the default branch.
	 */
	static final String[] BUTTONS = {"初始化", "登录", "支付 6 元", "进入游戏", "升级", "退出", "关注", "游戏盒子", "实名认证",
			"登录状态"};
	TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		resultText = new TextView(this);
		resultText.setId(RESULT_ID);
		layout.addView(resultText);
		for (int i = 0; i < BUTTONS.length; i++) {
			Button button = new Button(this);
			// Reordering BUTTONS changes which SDK call a label triggers, because the id, not the
			// text, picks the case.
			button.setId(i + 1);
			button.setText(BUTTONS[i]);
			button.setOnClickListener(this);
			layout.addView(button);
		}
		// The ScrollView keeps all ten buttons reachable on short screens.
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(layout);
		setContentView(scrollView);
		// The SDK's onCreate gets the activity before the welcome call and before any click can
		// reach onClick.
		SjyxSDK.getInstance().onCreate(this);
		SjyxSDK.startWelcomanie(this);
	}

	@Override
	public void onClick(View view) {
		SjyxSDK sdk = SjyxSDK.getInstance();
		switch (view.getId()) {
			case 1:
				sdk.initInterface(this, APP_ID, APP_KEY, "demo", true, this);
				break;
			case 2:
				LoginInfo loginInfo = new LoginInfo();
				loginInfo.setAppid(APP_ID);
				loginInfo.setAppKey(APP_KEY);
				sdk.login(this, loginInfo, this);
				break;
			case 3:
				SjyxPaymentInfo payInfo = new SjyxPaymentInfo();
				payInfo.setAppId(APP_ID);
				payInfo.setAppKey(APP_KEY);
				payInfo.setAmount("6");
				// The millisecond clock makes each tap send a new bill number, "demo" followed by
				// the current time.
				payInfo.setBillNo("demo" + System.currentTimeMillis());
				payInfo.setProductName("60 金币");
				payInfo.setServerId("1");
				payInfo.setRoleId("r1");
				payInfo.setRoleName("勇者");
				sdk.payment(this, payInfo, this);
				break;
			case 4:
				// Reports the role entering server "1" at level "1"; the upgrade button sends the
				// same role with "levelUp" and level "10".
				SjyxSDK.setExtData(this, APP_KEY, "enterServer", "r1", "1", "1", "勇者", "一区", "", "", "");
				break;
			case 5:
				SjyxSDK.setExtData(this, APP_KEY, "levelUp", "r1", "1", "10", "勇者", "一区", "", "", "");
				break;
			case 6:
				sdk.exit(this, this);
				break;
			case 7:
				sdk.onFollow(this, this);
				break;
			case 8:
				sdk.onShowBox(this, this);
				break;
			case 9:
				// Registers this activity as the identify listener first, so the dialog's answer
				// has somewhere to go.
				sdk.idenitfy(this, this);
				sdk.showIdDialog();
				break;
			default:
				// Button 10 and any unknown id land here and show login state, version and channel
				// at once.
				show("登录状态 " + sdk.getLoginState(this) + "，版本 " + sdk.getVersion() + "，渠道 " + sdk.getAgent(this));
				break;
		}
	}

	void show(String text) {
		resultText.setText(text);
	}

	/**
	 * InitListener's onSuccess(String) and ApiListenerInfo's onSuccess(Object) are separate
	 * overloads, so init answers come here and login, payment and other answers go to the Object
	 * one.
	 */
	@Override
	public void onSuccess(String result) {
		show("初始化成功");
	}

	@Override
	public void onFailure(String message) {
		show("初始化失败：" + message);
	}

	@Override
	public void onSuccess(Object obj) {
		// Login answers arrive as LoginMessageInfo; others, such as the follow dialog's "success"
		// or "cancel", are printed with String.valueOf.
		if (obj instanceof LoginMessageInfo) {
			LoginMessageInfo info = (LoginMessageInfo) obj;
			show(info.getResult() + " " + info.getUid() + " " + info.getUserName() + " " + info.getMessage());
		} else {
			show(String.valueOf(obj));
		}
	}

	@Override
	public void onExit() {
		show("退出游戏");
		// Finishing here closes the game once the exit dialog is confirmed.
		finish();
	}

	@Override
	public void onCancel() {
		show("继续游戏");
	}

	@Override
	protected void onResume() {
		super.onResume();
		SjyxSDK.getInstance().onResume(this);
		// Paired with stopGuestDealy in onPause; keep the two calls together.
		SjyxSDK.getInstance().startGuestDealy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SjyxSDK.getInstance().onPause(this);
		SjyxSDK.getInstance().stopGuestDealy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SjyxSDK.getInstance().onstop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SjyxSDK.getInstance().onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SjyxSDK.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SjyxSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the SDK also sees results of screens it starts for result, such as the
		// payment screen.
		SjyxSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
}
