package com.galneza.wight;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The play-time and payment tips of the anti-addiction rules. Types: 1 tip (unidentified or minor
 * player), 2 warn (today's play time is used up), 3 payment blocked, 4 guest time tip, 5 amount over
 * the payment limit.
 */
public class TimeDialog extends AlertDialog {
	public static final int TYPE_GUEST = 4;

	public TimeDialog(Activity activity) {
		super(activity);
		setTitle("健康游戏提示");
		setButton(BUTTON_POSITIVE, "我知道了", (OnClickListener) null);
	}

	/**
	 * Any type other than 1 to 4, not only 5, shows the over-limit message.
	 */
	public void show(int type) {
		switch (type) {
			case 1:
				setMessage("根据防沉迷规定，未实名或未成年玩家的游戏时间受到限制，请合理安排游戏时间。");
				break;
			case 2:
				setMessage("您今日的游戏时间已用完，请注意休息。");
				// The warn tip cannot be closed by back or an outside touch. The setting stays on
				// this instance for later shows.
				setCancelable(false);
				break;
			case 3:
				setMessage("根据防沉迷规定，您当前无法充值。");
				break;
			case TYPE_GUEST:
				setMessage("游客体验时间有限，请尽快完成实名认证。");
				break;
			default:
				setMessage("本次充值金额超过了您的充值限额。");
				break;
		}
		show();
	}
}
