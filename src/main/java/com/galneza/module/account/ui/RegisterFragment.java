/*
 * Registration screen with two tabs: phone registration with an SMS code, and plain
 * account-and-password registration (the SJ tab). Both pages sit in one FrameLayout, and only the
 * selected page is visible. onClick dispatches taps by comparing view ids that ResourceUtils looks
 * up by name. Each submission passes checkAgreementRead and the field checks before it reaches the
 * presenter. The presenter answers through the RegisterView methods: onCodeSent starts a 60 s
 * SendCodeTimer and sets codeSent, verify requests open a shared VerifyDialog, and success saves
 * the user, turns on auto-login, fills registeredUser and registeredPassword, and backs out of the
 * screen.
 */
package com.galneza.module.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galneza.config.AppConfig;
import com.galneza.module.BaseFragment;
import com.galneza.module.account.contract.RegisterPresenter;
import com.galneza.module.account.contract.RegisterView;
import com.galneza.module.account.presenter.RegisterPresenterImpl;
import com.galneza.user.UserManager;
import com.galneza.utils.FileUtils;
import com.galneza.utils.ResourceUtils;
import com.galneza.wight.AgreementDialog;
import com.galneza.wight.VerifyDialog;

import java.util.HashMap;

public class RegisterFragment
		extends BaseFragment
		implements View.OnClickListener, RegisterView
{
	private Context context;
	/**
	 * Tab codes shared by tabIndex, switchTab and RegisterTabListener.
	 */
	static final int TAB_PHONE = 1;
	static final int TAB_SJ = 2;
	private RadioGroup tabGroup;
	private TextView agreementText;
	private TextView privacyText;
	/**
	 * The selected tab. It starts on phone, and onResume applies it again through switchTab.
	 */
	int tabIndex = TAB_PHONE;
	private LinearLayout.LayoutParams layoutParams;
	private LinearLayout sjLayout;
	private LinearLayout phoneLayout;
	private ImageView backButton;
	private FrameLayout fieldContainer;
	private Button phoneRegButton;
	private Button sjRegButton;
	private EditText phoneUserInput;
	private EditText phoneCodeInput;
	private EditText phonePwdInput;
	private EditText sjUserInput;
	private EditText sjPwdInput;
	TextView sendCodeText;
	CheckBox readAgreementBox;
	private RegisterPresenter presenter;
	/**
	 * Set by onCodeSent. submitPhoneRegister refuses to submit until this is true.
	 */
	boolean codeSent = false;
	/**
	 * Non-null while a countdown runs. onRegisterError and onDestroy cancel the timer and drop it.
	 */
	private SendCodeTimer countDownTimer;
	private TextView readLinkText;
	/**
	 * 1 for the agreement and 2 for the privacy text, passed on to AgreementDialog.
	 */
	private int agreementType;

	/**
	 * Filled by every success path, including the verify dialog's onVerifySuccess.
	 */
	public String registeredUser;
	public String registeredPassword;
	private VerifyDialog verifyDialog;

	public RegisterFragment()
	{
		new RegisterPresenterImpl(this);
	}

	private void showVerifyDialog(int type, HashMap<String, Object> params)
	{
		// The listener, the dismiss listener and the non-cancelable flag are set only when the
		// dialog is first created. Later calls change only the verify type and parameters.
		if (this.verifyDialog == null)
		{
			this.verifyDialog = new VerifyDialog(getActivity(), 2);
			this.verifyDialog.setListener(new RegisterDialogListener(this));
			this.verifyDialog.setOnDismissListener(new DialogDismissListener(this));
			this.verifyDialog.setCancelable(false);
		}
		// Type 1 comes from showPhoneVerify and type 2 from showSjVerify.
		this.verifyDialog.setVerifyType(type, params);
		this.verifyDialog.show();
		this.verifyDialog.setShowKeyboard(true);
	}

	private void showAgreement(int type)
	{
		new AgreementDialog(this.context, type).show();
	}

	private void submitPhoneRegister(String username, String verifyCode, String password)
	{
		// Checks run in order: code requested, password present, code present. The first failure
		// shows its toast and stops. The username is not checked here.
		if (this.codeSent)
		{
			if (TextUtils.isEmpty(password))
			{
				showToast("请输入密码");
				return;
			}
			if (TextUtils.isEmpty(verifyCode))
			{
				showToast("验证码错误");
				return;
			}
			this.presenter.registerPhone(getActivity(), username, verifyCode, password);
		}
		else
		{
			showToast("请获取验证码");
		}
	}

	private boolean checkAgreementRead()
	{
		boolean read = false;
		// The checkbox is required only when the config value is "1". Any other value, including
		// null, passes without a check.
		if ("1".equals(AppConfig.readAgreementConfig.value))
		{
			if (!this.readAgreementBox.isChecked())
			{
				Toast.makeText(getActivity(), ResourceUtils.getString(getActivity(), "sj_no_read_tips"),
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				read = true;
			}
		}
		else
		{
			read = true;
		}
		return read;
	}

	final void switchTab(int tabIndex)
	{
		// Both buttons are cleared first, so exactly one ends up selected. An unknown index leaves
		// neither selected and both layouts unchanged.
		this.phoneRegButton.setSelected(false);
		this.sjRegButton.setSelected(false);
		switch (tabIndex)
		{
		case TAB_PHONE:
			this.phoneRegButton.setSelected(true);
			this.sjLayout.setVisibility(View.GONE);
			this.phoneLayout.setVisibility(View.VISIBLE);
			break;
		case TAB_SJ:
			this.sjRegButton.setSelected(true);
			this.sjLayout.setVisibility(View.VISIBLE);
			this.phoneLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void submitSjRegister(String username, String password)
	{
		// Both fields arrive trimmed from onClick, so input made only of spaces counts as empty.
		if (TextUtils.isEmpty(username))
		{
			showToast("请输入账号");
			return;
		}
		if (TextUtils.isEmpty(password))
		{
			showToast("请输入密码");
			return;
		}
		this.presenter.registerSj(getActivity(), username, password);
	}

	@Override
	public void onRegisterError(int code)
	{
		// Shown for numeric error codes. The String overload also stops the code countdown.
		showToast("fail Code:" + code);
	}

	@Override
	public void setPresenter(RegisterPresenter registerPresenter)
	{
		this.presenter = registerPresenter;
	}

	@Override
	public void onRegisterError(String message)
	{
		showToast(message);
		// Stops the countdown and runs its finish step at once, then drops the timer so the next
		// onCodeSent creates a new one. codeSent stays true.
		if (this.countDownTimer != null)
		{
			this.countDownTimer.cancel();
			this.countDownTimer.onFinish();
			this.countDownTimer = null;
		}
	}

	@Override
	public void onSjRegisterSuccess(String user, String pwd)
	{
		showToast("注册成功");
		// Saves the new credentials and turns on auto-login before going back, as in the phone
		// path and the verify dialog.
		UserManager.getInstance().saveUser(user, pwd);
		UserManager.getInstance().getCurrentUser().setAutoLogin(true);
		this.registeredUser = user;
		this.registeredPassword = pwd;
		getActivity().onBackPressed();
	}

	@Override
	public void onPhoneRegisterSuccess(String message, String user, String pwd)
	{
		showToast(message);
		this.registeredUser = user;
		this.registeredPassword = pwd;
		UserManager.getInstance().saveUser(user, pwd);
		UserManager.getInstance().getCurrentUser().setAutoLogin(true);
		getActivity().onBackPressed();
	}

	@Override
	public void showPhoneVerify(HashMap<String, Object> params)
	{
		showVerifyDialog(1, params);
	}

	@Override
	public void onCodeSent(String result, String message)
	{
		// A 60 s countdown with 1 s ticks. The result and message arguments are not used.
		this.countDownTimer = new SendCodeTimer(this, 60000L, 1000L);
		this.countDownTimer.start();
		this.codeSent = true;
	}

	@Override
	public void showSjVerify(HashMap<String, Object> params)
	{
		showVerifyDialog(2, params);
	}

	@Override
	public void onClick(View view)
	{
		// Ids are looked up by resource name on every click. The last two branches use
		// ResourceUtils.getId instead of getIdentifier.
		int id = view.getId();
		if (id == ResourceUtils.getIdentifier(getActivity(),"btn_phone_reg", "id"))
		{
			if (checkAgreementRead())
			{
				// All three phone fields are trimmed before submitPhoneRegister checks them.
				String user = this.phoneUserInput.getText().toString().trim();
				String pwd = this.phonePwdInput.getText().toString().trim();
				String code = this.phoneCodeInput.getText().toString().trim();
				submitPhoneRegister(user, code, pwd);
			}
		}
		else if (id == ResourceUtils.getIdentifier(getActivity(),"btn_sj_reg", "id"))
		{
			if (checkAgreementRead())
			{
				String user = this.sjUserInput.getText().toString().trim();
				String pwd = this.sjPwdInput.getText().toString().trim();
				submitSjRegister(user, pwd);
			}
		}
		else if (id == ResourceUtils.getIdentifier(getActivity(),"back", "id"))
		{
			getFragmentManager().popBackStack();
		}
		else if (id == ResourceUtils.getIdentifier(getActivity(),"tv_btn_code", "id"))
		{
			// Sends the trimmed phone field with no local check on it.
			this.presenter.sendCode(getActivity(), this.phoneUserInput.getText().toString().trim());
		}
		else if (id == ResourceUtils.getId(getActivity(),"tvBtn_agreement"))
		{
			// The dialog opens only for a non-empty URL that FileUtils.isUrlValid accepts;
			// otherwise the tap is ignored.
			if ((!TextUtils.isEmpty(AppConfig.agreementUrl)) && (FileUtils.isUrlValid(AppConfig.agreementUrl)))
			{
				this.agreementType = 1;
				showAgreement(this.agreementType);
			}
		}
		else if (id == ResourceUtils.getId(getActivity(),"tvBtn_pricy")) {
			if ((!TextUtils.isEmpty(AppConfig.pricyUrl)) && (FileUtils.isUrlValid(AppConfig.pricyUrl)))
			{
				this.agreementType = 2;
				showAgreement(this.agreementType);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
	{
		View view = inflater.inflate(ResourceUtils.getIdentifier(getActivity(), "sjfrg_register", "layout"), group, false);
		this.context = view.getContext();
		this.tabGroup = (RadioGroup) view.findViewById(ResourceUtils.getIdentifier(getActivity(),"rbgp_reg", "id"));
		this.agreementText = (TextView) view.findViewById(ResourceUtils.getIdentifier(getActivity(),"tvBtn_agreement", "id"));
		this.privacyText = (TextView) view.findViewById(ResourceUtils.getIdentifier(getActivity(),"tvBtn_pricy", "id"));
		this.tabGroup.setOnCheckedChangeListener(new RegisterTabListener(this));
		this.backButton = (ImageView) view.findViewById(ResourceUtils.getIdentifier(getActivity(),"back", "id"));
		this.fieldContainer = (FrameLayout) view.findViewById(ResourceUtils.getIdentifier(getActivity(),"fly_container", "id"));
		// The phone and SJ pages are separate layouts, inflated without attaching. Both are then
		// added to fieldContainer, and switchTab toggles which one is visible.
		View page = inflater.inflate(ResourceUtils.getIdentifier(getActivity(),"sjviewpage_reg_phone", "layout"), group, false);
		this.phoneLayout = (LinearLayout) page;
		this.phoneRegButton = (Button) page.findViewById(ResourceUtils.getIdentifier(getActivity(),"btn_phone_reg", "id"));
		this.sendCodeText = (TextView) page.findViewById(ResourceUtils.getIdentifier(getActivity(),"tv_btn_code", "id"));
		this.phoneUserInput = (EditText) page.findViewById(ResourceUtils.getIdentifier(getActivity(),"et_username_phone", "id"));
		this.phoneCodeInput = (EditText) page.findViewById(ResourceUtils.getIdentifier(getActivity(),"et_pwd_code_phone", "id"));
		this.phonePwdInput = (EditText) page.findViewById(ResourceUtils.getIdentifier(getActivity(),"et_pwd_sj", "id"));
		// The checkbox and its label come from the outer view, not from the page.
		this.readAgreementBox = (CheckBox) view.findViewById(ResourceUtils.getId(getActivity(),"rb_must_read"));
		this.readLinkText = (TextView) view.findViewById(ResourceUtils.getId(getActivity(),"textView"));
		this.readLinkText.setOnClickListener(new ReadBoxClickListener(this));
		page = inflater.inflate(ResourceUtils.getIdentifier(getActivity(),"sjviewpage_reg_sj", "layout"), group, false);
		this.sjLayout = (LinearLayout) page;
		this.sjRegButton = (Button) page.findViewById(ResourceUtils.getIdentifier(getActivity(),"btn_sj_reg", "id"));
		this.sjUserInput = (EditText) page.findViewById(ResourceUtils.getIdentifier(getActivity(),"et_username_sj", "id"));
		this.sjPwdInput = (EditText) page.findViewById(ResourceUtils.getIdentifier(getActivity(),"et_pwd_sj", "id"));
		this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		this.fieldContainer.addView(this.phoneLayout, this.layoutParams);
		this.fieldContainer.addView(this.sjLayout, this.layoutParams);
		this.phoneRegButton.setOnClickListener(this);
		this.sjRegButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.sendCodeText.setOnClickListener(this);
		// privacyText is null when the layout has no tvBtn_pricy view, so its listener is set only
		// when the view is found.
		if (this.privacyText != null) {
			this.privacyText.setOnClickListener(this);
		}
		this.agreementText.setOnClickListener(this);
		FileUtils.setDrawableBounds(this.sjUserInput, 0, 0, 0, 50, 50);
		FileUtils.setDrawableBounds(this.sjPwdInput, 0, 0, 0, 50, 50);
		FileUtils.setDrawableBounds(this.phoneUserInput, 0, 0, 0, 50, 50);
		FileUtils.setDrawableBounds(this.phoneCodeInput, 0, 0, 0, 50, 50);
		// Visibility follows the same "1" rule that checkAgreementRead enforces.
		if ("1".equals(AppConfig.readAgreementConfig.value)) {
			this.readAgreementBox.setVisibility(View.VISIBLE);
		} else {
			this.readAgreementBox.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancelled without calling its finish step, since the view is going away.
		if (this.countDownTimer != null)
		{
			this.countDownTimer.cancel();
			this.countDownTimer = null;
		}
		this.presenter.release();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reapplies the saved tab, so the visible page matches tabIndex after a resume.
		switchTab(this.tabIndex);
		this.presenter.resume();
	}
}
