/*
 * Receives the results of the one-key auth flow that AuthPermissionTask starts, and routes them
 * back into the owning LoginFragment through the task's fragment field. Each callback first checks
 * that the fragment still has an activity and does nothing if it does not.
 */
package com.galneza.module.account.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galneza.remote.bean.LoginResponse;
import com.galneza.remote.bean.ShanyanState;
import com.galneza.remote.http.model.ApiResponse;
import com.galneza.utils.PrefsHelper;
import com.galneza.utils.ShanyanManager;

class AuthCallback
		implements ShanyanManager.ShanyanCallback
{
	final AuthPermissionTask task;

	AuthCallback(AuthPermissionTask authPermissionTask)
	{
		this.task = authPermissionTask;
	}

	@Override
	public void onFail(int code, String message)
	{
		if (this.task.fragment.getActivity() != null)
		{
			// Code 1 falls back to the presenter's pre-login request and code 2 opens the manual
			// login dialog. Any other code only shows the message, and only when the message is
			// non-empty.
			if (code == 1) {
				this.task.fragment.presenter.preLogin(this.task.fragment.getActivity());
			} else if (code == 2) {
				this.task.fragment.showLoginPage();
			}
			if (!TextUtils.isEmpty(message)) {
				Toast.makeText(this.task.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onState(int state, String reason, String detail)
	{
		if (this.task.fragment.getActivity() != null)
		{
			// State 4 hides the loading view; every other state shows it again.
			if (state == 4) {
				this.task.fragment.contentView.setVisibility(View.GONE);
			} else {
				this.task.fragment.contentView.setVisibility(View.VISIBLE);
			}
			ShanyanState shanyanState = new ShanyanState();
			shanyanState.state = state;
			shanyanState.reason = reason;
			shanyanState.detail = detail;
			// State 5 is reported at once. Every other state is queued in pendingStates, and
			// flushPendingStates reports it after the fragment resumes.
			if (state == 5)
			{
				this.task.fragment.reportState(shanyanState);
				return;
			}
			this.task.fragment.pendingStates.addLast(shanyanState);
		}
	}

	@Override
	public void onSucceed(ApiResponse<LoginResponse> response)
	{
		if (this.task.fragment.getActivity() != null)
		{
			this.task.fragment.handleLoginResult(response);
			// After a success result, the string "1" is stored through PrefsHelper under the names
			// account_file_name and shanyan_no_use.
			new PrefsHelper(this.task.fragment.getActivity()).put("account_file_name", "shanyan_no_use", "1");
		}
	}
}
