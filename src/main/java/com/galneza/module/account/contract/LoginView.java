/*
 * The screen side of login: the presenter's subscribers call these methods with the pre-login
 * answer, a successful login, an HTTP status code, or the message of a refusal or a network
 * failure.
 */
package com.galneza.module.account.contract;

import com.galneza.remote.bean.AccountInfo;
import com.galneza.remote.bean.LoginResponse;
import com.galneza.remote.bean.PreLoginResponse;
import com.galneza.remote.http.model.ApiResponse;

public interface LoginView
{
	void setPresenter(LoginPresenter presenter);

	void onLoginError(int code);

	void onAccountInfo(AccountInfo accountInfo);

	void onLoginSuccess(ApiResponse<LoginResponse> response);

	void onLoginFailed(String message);

	void onTip(String message);

	void onLoginCancelled();

	void onPreLoginResult(ApiResponse<PreLoginResponse> response);
}
