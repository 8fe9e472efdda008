package com.galneza.module.account.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.galneza.remote.bean.ShanyanState;
import com.galneza.utils.PrefsHelper;
import com.galneza.utils.ShanyanManager;

class AuthCallback
		implements ShanyanManager.ShanyanCallback
{
	final com.galneza.module.account.ui.AuthPermissionTask task;

	AuthCallback(com.galneza.module.account.ui.AuthPermissionTask authPermissionTask)
	{
		this.task = authPermissionTask;
	}

	@Override
	public void onFail(int code, String message)
	{
		if (this.task.fragment.getActivity() != null)
		{
			if (code == 1) {
				this.task.fragment.presenter.showLogin(this.task.fragment.getActivity());
			} else if (code == 2) {
				this.task.fragment.showLoginPage();
			}
			if (!TextUtils.isEmpty(message)) {
				Toast.makeText(this.task.fragment.getActivity(), message, 1).show();
			}
		}
	}

	@Override
	public void onState(int state, String reason, String detail)
	{
		if (this.task.fragment.getActivity() != null)
		{
			if (state == 4) {
				this.task.fragment.contentView.setVisibility(8);
			} else {
				this.task.fragment.contentView.setVisibility(0);
			}
			ShanyanState shanyanState = new ShanyanState();
			shanyanState.state = state;
			shanyanState.reason = reason;
			shanyanState.detail = detail;
			if (state == 5)
			{
				this.task.fragment.reportState(shanyanState);
				return;
			}
			this.task.fragment.pendingStates.addLast(shanyanState);
		}
	}

	@Override
	public void onSucceed(com.galneza.remote.http.model.ApiResponse<com.galneza.remote.bean.LoginResponse> response)
	{
		if (this.task.fragment.getActivity() != null)
		{
			this.task.fragment.handleLoginResult(response);
			new PrefsHelper(this.task.fragment.getActivity()).put("account_file_name", "shanyan_no_use", "1");
		}
	}
}
