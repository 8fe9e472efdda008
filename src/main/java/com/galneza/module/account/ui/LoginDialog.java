/*
 * Hands the login to the LoginFragment found under LoginAcivity.LOGIN_TAG. That fragment gets the
 * credentials, the account is added to a UserFile named by the app id, this page hides, the host
 * shows and its presenter sends the request. Register opens a RegisterFragment on the back stack.
 * When this page shows again and that fragment holds a registered user, the credentials are filled
 * in and the login runs.
 */
package com.galneza.module.account.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galneza.component.LoginAcivity;
import com.galneza.module.BaseFragment;
import com.galneza.user.UserFile;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.ResourceUtils;

/**
 * The account and password login page; the login itself runs on the host LoginFragment, whose
 * loading screen shows while the server answers.
 */
public class LoginDialog
		extends BaseFragment
		implements View.OnClickListener
{
	private EditText accountInput;
	private EditText passwordInput;
	private RegisterFragment registerFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
	{
		View view = inflater.inflate(ResourceUtils.getIdentifier(getActivity(), "sjdialog_login", "layout"), group, false);
		this.accountInput = (EditText) view.findViewById(ResourceUtils.getIdentifier(getActivity(), "et_login_account", "id"));
		this.passwordInput = (EditText) view.findViewById(ResourceUtils.getIdentifier(getActivity(), "et_login_pwd", "id"));
		view.findViewById(ResourceUtils.getIdentifier(getActivity(), "btn_login", "id")).setOnClickListener(this);
		view.findViewById(ResourceUtils.getIdentifier(getActivity(), "tv_login_register", "id")).setOnClickListener(this);
		// The last saved account is the current user.
		UserInfo user = UserManager.getInstance().getCurrentUser();
		// The fields are filled only for a user that UserManager reports as valid; otherwise they
		// stay empty.
		if (UserManager.getInstance().isValid(user))
		{
			this.accountInput.setText(user.getAccount());
			this.passwordInput.setText(user.getPassword());
		}
		return view;
	}

	// Back from the register page: a registered account logs in at once.
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		// Coming back without a registration leaves the fields alone. The reference is cleared so
		// that a later show does not log in again.
		if ((!hidden) && (this.registerFragment != null) && (!TextUtils.isEmpty(this.registerFragment.registeredUser)))
		{
			this.accountInput.setText(this.registerFragment.registeredUser);
			this.passwordInput.setText(this.registerFragment.registeredPassword);
			this.registerFragment = null;
			login();
		}
	}

	private void login()
	{
		// Both values are trimmed, so input made only of spaces counts as empty and stops with a
		// toast.
		String account = this.accountInput.getText().toString().trim();
		String password = this.passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(account))
		{
			showToast("请输入账号");
			return;
		}
		if (TextUtils.isEmpty(password))
		{
			showToast("请输入密码");
			return;
		}
		// The host must already be added under LOGIN_TAG; if it is missing, the cast yields null
		// and the next line throws.
		LoginFragment host = (LoginFragment) getFragmentManager().findFragmentByTag(LoginAcivity.LOGIN_TAG);
		host.setAccount(account);
		host.setPassword(password);
		new UserFile(String.valueOf(host.loginInfo.getAppid())).add(account);
		// commitAllowingStateLoss lets the swap run even after the activity has saved its state,
		// at the cost of losing it on restore.
		getFragmentManager().beginTransaction().hide(this).show(host).commitAllowingStateLoss();
		host.presenter.login(getActivity(), host.loginInfo, account, password, 0);
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == ResourceUtils.getIdentifier(getActivity(), "btn_login", "id"))
		{
			login();
		}
		else
		{
			this.registerFragment = new RegisterFragment();
			showFragment(this.registerFragment, true);
		}
	}
}
