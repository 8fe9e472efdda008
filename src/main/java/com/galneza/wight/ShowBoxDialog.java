package com.galneza.wight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Offers the game box app when it is not installed; the callback hears whether the player wants it.
 */
public class ShowBoxDialog extends AlertDialog implements DialogInterface.OnClickListener {
	/**
	 * Told true only for the install button, false for cancel.
	 */
	public interface Callback {
		void onResult(boolean download);
	}

	private Callback callback;

	public ShowBoxDialog(Activity activity) {
		super(activity);
		setTitle("游戏盒子");
		setMessage("安装游戏盒子，领取更多福利");
		setButton(BUTTON_POSITIVE, "安装", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no callback set, a click only closes the dialog.
		if (callback != null) {
			callback.onResult(which == BUTTON_POSITIVE);
		}
	}
}
