package com.galneza.wight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks the player whether to leave the game; both answers close it and tell the callback.
 */
public class ExitDialog extends AlertDialog implements DialogInterface.OnClickListener {
	public interface Callback {
		void onExit();

		void onCancel();
	}

	private final Callback callback;

	public ExitDialog(Activity activity, Callback callback) {
		super(activity);
		this.callback = callback;
		setTitle("退出游戏");
		setMessage("确定要退出游戏吗？");
		setButton(BUTTON_POSITIVE, "退出", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no callback the buttons just close the dialog.
		if (callback == null) {
			return;
		}
		if (which == BUTTON_POSITIVE) {
			callback.onExit();
		} else {
			callback.onCancel();
		}
	}
}
