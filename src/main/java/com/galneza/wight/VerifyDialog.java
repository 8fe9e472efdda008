/*
 * Collects a phone number and a code. The send control asks the server to text a code of this
 * dialog's codeType. The confirm button resends the stored registration params with the phone and
 * code added, choosing the endpoint by verifyType. setVerifyType must run before a confirm click
 * because it supplies params. VerifyCodeSubscriber and VerifySubscriber receive the answers: they
 * toast failures, and on success VerifySubscriber closes the dialog and tells the listener.
 */
package com.galneza.wight;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.galneza.config.AppConfig;
import com.galneza.remote.ApiService;
import com.galneza.remote.params.ParamBuilder;
import com.galneza.utils.ResourceUtils;

import java.util.HashMap;

/**
 * Asked for by the server before a registration goes through: a code sent to a phone confirms it,
 * then the registration is sent again with it. Verify type 1 is a phone registration, 2 an account one.
 */
public class VerifyDialog
		extends Dialog
		implements View.OnClickListener
{
	final Activity activity;
	// The kind of code the server sends for this check.
	private final int codeType;
	/**
	 * Used directly for close and cancel clicks, and by VerifySubscriber on success.
	 */
	VerifyDialogListener listener;
	int verifyType;
	/**
	 * The caller's registration request, which is extended in place with the verify fields;
	 * VerifySubscriber reads its password.
	 */
	HashMap<String, Object> params;
	private final EditText phoneInput;
	private final EditText codeInput;

	public VerifyDialog(Activity activity, int codeType)
	{
		super(activity);
		this.activity = activity;
		this.codeType = codeType;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtils.getIdentifier(activity, "sjdialog_verify", "layout"));
		this.phoneInput = (EditText) findViewById(ResourceUtils.getIdentifier(activity, "et_verify_phone", "id"));
		this.codeInput = (EditText) findViewById(ResourceUtils.getIdentifier(activity, "et_verify_code", "id"));
		// All four controls share this listener, and onClick tells them apart by id.
		for (String name : new String[] {"tv_verify_close", "tv_verify_send", "btn_verify_cancel", "btn_verify_ok"})
		{
			findViewById(ResourceUtils.getIdentifier(activity, name, "id")).setOnClickListener(this);
		}
	}

	public void setListener(VerifyDialogListener verifyDialogListener)
	{
		this.listener = verifyDialogListener;
	}

	public void setVerifyType(int type, HashMap<String, Object> requestParams)
	{
		this.verifyType = type;
		this.params = requestParams;
		// Clears any code from an earlier check. The phone is filled in only when the params carry
		// one; otherwise the earlier text stays.
		this.codeInput.setText("");
		if (requestParams.get("phone") != null)
		{
			this.phoneInput.setText(String.valueOf(requestParams.get("phone")));
		}
	}

	public void setShowKeyboard(boolean show)
	{
		this.codeInput.requestFocus();
		getWindow().setSoftInputMode(show ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
				: WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	void showToast(String message)
	{
		Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		String phone = this.phoneInput.getText().toString().trim();
		String code = this.codeInput.getText().toString().trim();
		// Close and cancel are checked before the inputs, so they work with empty fields; every
		// other control needs a phone first.
		if (id == ResourceUtils.getIdentifier(this.activity, "tv_verify_close", "id"))
		{
			this.listener.onCloseClick(this);
		}
		else if (id == ResourceUtils.getIdentifier(this.activity, "btn_verify_cancel", "id"))
		{
			this.listener.onCancelClick(this);
		}
		else if (TextUtils.isEmpty(phone))
		{
			showToast("请输入手机号");
		}
		else if (id == ResourceUtils.getIdentifier(this.activity, "tv_verify_send", "id"))
		{
			// The code request gets its own param map, separate from the registration params.
			HashMap<String, Object> codeParams = ParamBuilder.build(this.activity, "", AppConfig.appId, AppConfig.channelId);
			codeParams.put("phone", phone);
			codeParams.put("type", this.codeType);
			ApiService.getInstance().sendCode(codeParams)
					.subscribe(new VerifyCodeSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken));
		}
		else if (TextUtils.isEmpty(code))
		{
			showToast("请输入验证码");
		}
		else
		{
			// Writes into the caller's map, so a retry after a wrong code overwrites the same two
			// keys.
			this.params.put("verifyPhone", phone);
			this.params.put("verifyCode", code);
			VerifySubscriber subscriber = new VerifySubscriber(this, AppConfig.appKey, AppConfig.EncryptToken);
			// A value of 1 goes to the phone registration endpoint; any other value goes to the
			// account one.
			if (this.verifyType == 1)
			{
				ApiService.getInstance().registerPhone(this.params).subscribe(subscriber);
			}
			else
			{
				ApiService.getInstance().registerSj(this.params).subscribe(subscriber);
			}
		}
	}
}
