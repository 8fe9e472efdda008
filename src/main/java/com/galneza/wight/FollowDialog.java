/*
 * Asks the player to follow, with both buttons routed to this dialog's own click handler; the
 * callback gets true only for the positive button.
 */
package com.galneza.wight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Invites the player to follow the official account; the callback hears whether the player agreed.
 */
public class FollowDialog extends AlertDialog implements DialogInterface.OnClickListener {
	public interface Callback {
		void onResult(boolean followed);
	}

	/**
	 * Null until setCallback runs; clicks before then report nothing.
	 */
	private Callback callback;

	public FollowDialog(Activity activity) {
		super(activity);
		setTitle("关注我们");
		setMessage("关注官方公众号，获取礼包和最新活动");
		setButton(BUTTON_POSITIVE, "去关注", this);
		setButton(BUTTON_NEGATIVE, "以后再说", this);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callback != null) {
			callback.onResult(which == BUTTON_POSITIVE);
		}
	}
}
