package com.galneza.controller;

import android.app.Activity;
import android.content.DialogInterface;

import com.galneza.wight.AgreementDialog;

/** Opens the privacy policy page from the privacy prompt. */
class PrivacyListener implements DialogInterface.OnClickListener {
	final Activity activity;

	/**
	 * Keeps the activity the prompt was shown on, so the page opens over that one.
	 */
	PrivacyListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new AgreementDialog(activity, 2).show();
	}
}
