package com.galneza.module.account.ui;

import android.os.CountDownTimer;

import com.galneza.utils.ResourceUtils;

// Counts down on the send-code button after a code was sent; the button's text comes back at the end.
class SendCodeTimer
		extends CountDownTimer
{
	final RegisterFragment fragment;

	SendCodeTimer(RegisterFragment registerFragment, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.fragment = registerFragment;
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		// Whole seconds rounded down: 59500 ms left shows "59s".
		fragment.sendCodeText.setText((millisUntilFinished / 1000) + "s");
	}

	@Override
	public void onFinish()
	{
		// The button's label comes back from the "sj_send_code" string resource.
		fragment.sendCodeText.setText(ResourceUtils.getString(fragment.sendCodeText.getContext(), "sj_send_code"));
	}
}
