package com.galneza.wight;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The real-name identification form: name and ID card number. A forced dialog has no "later" button
 * and cannot be cancelled. Submitting leaves the form open: IdentifyHelper closes it once the server
 * accepts the ID.
 */
public class IdentifyDialog extends AlertDialog implements View.OnClickListener {
	/**
	 * Called with both fields trimmed; empty values are passed on unchecked, so the receiver must
	 * validate them.
	 */
	public interface Callback {
		void onSubmit(String realName, String idCard);
	}

	private final Callback callback;
	private final EditText nameText;
	private final EditText idCardText;

	public IdentifyDialog(Activity activity, boolean forced, Callback callback) {
		super(activity);
		this.callback = callback;
		nameText = new EditText(activity);
		nameText.setHint("真实姓名");
		idCardText = new EditText(activity);
		idCardText.setHint("身份证号");
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(nameText);
		layout.addView(idCardText);
		setView(layout);
		setTitle("实名认证");
		setMessage("根据国家防沉迷规定，请完成实名认证");
		// A null listener still makes the button appear. The real listener is set in show(), so
		// tapping it does not close the form.
		setButton(BUTTON_POSITIVE, "提交", (OnClickListener) null);
		if (!forced) {
			setButton(BUTTON_NEGATIVE, "以后再说", (OnClickListener) null);
		}
		// A forced form cannot be left with back or an outside touch.
		setCancelable(!forced);
	}

	@Override
	public void show() {
		super.show();
		// getButton returns the button only after the dialog is shown. Replacing its click
		// listener keeps the form open after submit.
		getButton(BUTTON_POSITIVE).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		callback.onSubmit(nameText.getText().toString().trim(), idCardText.getText().toString().trim());
	}
}
