/*
 * Login screen that picks a source of credentials and logs in automatically, and otherwise falls
 * back to the manual LoginDialog. startLoginFlow, run from onCreateView, tries these sources in
 * order: the Base64 account cache, the accounts saved in the UserFile, the current valid user, the
 * one-key auth path, and finally the presenter's pre-login. Logins are posted 1500 ms ahead
 * through ShanyanHandler so that a tap on the container can cancel them. handleLoginResult fills
 * the view and AppConfig, then schedules message 999, which closes the fragment 2 s later. Auth
 * states wait in pendingStates until the fragment resumes.
 */
package com.galneza.module.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galneza.config.AppConfig;
import com.galneza.module.BaseFragment;
import com.galneza.module.account.contract.LoginPresenter;
import com.galneza.module.account.contract.LoginView;
import com.galneza.module.account.presenter.LoginPresenterImpl;
import com.galneza.module.point.FloatViewV2;
import com.galneza.remote.bean.AccountInfo;
import com.galneza.remote.bean.LoginResponse;
import com.galneza.remote.bean.PreLoginResponse;
import com.galneza.remote.bean.ShanyanState;
import com.galneza.remote.http.model.ApiResponse;
import com.galneza.user.LoginInfo;
import com.galneza.user.UserFile;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.AccountCache;
import com.galneza.utils.PVStatistics;
import com.galneza.utils.ResourceUtils;

import java.util.LinkedList;

public class LoginFragment
		extends BaseFragment
		implements View.OnClickListener, LoginView
{
	/**
	 * The message code that ShanyanHandler treats as the close signal; the two values must stay
	 * equal.
	 */
	private final int timeoutMessage = 999;
	/**
	 * Carries the delayed logins, auth requests, statistics and close message. A plain Handler
	 * binds to the looper of the thread that constructs the fragment.
	 */
	private Handler handler = new ShanyanHandler(this);
	private String account = "";
	private String password = "";
	private TextView loadingText;
	private TextView messageText;
	private TextView userNameText;
	private LinearLayout containerLayout;
	private ImageView changeLoginButton;
	LoginPresenter presenter;
	private LoginDialog loginDialog;
	/**
	 * True once handleLoginResult accepts a response with data. onClick reads it to choose between
	 * cancelling the login and opening the float view.
	 */
	private boolean isLogin;
	/**
	 * Holds Shanyan states other than 5 until onResume drains them.
	 */
	LinkedList<ShanyanState> pendingStates = new LinkedList<>();
	/**
	 * Kept so that onClick can remove the pending login before it runs.
	 */
	private Runnable delayedLoginTask;
	LoginInfo loginInfo;
	/**
	 * The last accepted response; ShanyanHandler forwards it on close when it is non-null.
	 */
	ApiResponse<LoginResponse> loginResult;
	private UserFile userFile;
	View contentView;

	public LoginFragment()
	{
		new LoginPresenterImpl(this);
	}

	/**
	 * Maps a state code to a statistic: 2 pushes the other-login click, 3 the one-key click, 4 the
	 * auth page opening, 5 the failure with its reason and detail, and 6 the close click. Any
	 * other code reports nothing.
	 */
	void reportState(ShanyanState shanyanState)
	{
		switch (shanyanState.state)
		{
		case 2:
			PVStatistics.getInstance(getActivity()).push("click_shanyan_other");
			break;
		case 3:
			PVStatistics.getInstance(getActivity()).push("click_shanyan_onekey");
			break;
		case 4:
			PVStatistics.getInstance(getActivity()).push("open_shanyan_authpage");
			break;
		case 5:
			PVStatistics.getInstance(getActivity()).pushShanyanfail(shanyanState.reason, shanyanState.detail);
			break;
		case 6:
			PVStatistics.getInstance(getActivity()).push("click_shanyan_close");
		}
	}

	private void postLogin(String name, String pwd)
	{
		// Clearing isFirst here means a later startAutoLogin shows the dialog instead of logging
		// in a second time.
		AppConfig.isFirst = false;
		this.delayedLoginTask = new DelayedLoginTask(this, name, pwd);
		// The 1.5 s delay leaves time for a tap, which onClick uses to cancel the login.
		this.handler.postDelayed(this.delayedLoginTask, 1500L);
	}

	void handleLoginResult(ApiResponse<LoginResponse> response)
	{
		// Without data, nothing is saved or shown and isLogin stays as it was, but the fragment
		// still closes 2 s later through message 999.
		if (response.getData() == null)
		{
			this.handler.removeMessages(this.timeoutMessage);
			this.handler.sendEmptyMessageDelayed(this.timeoutMessage, 2000L);
			return;
		}
		this.loginResult = response;
		this.isLogin = true;
		// The credentials and token are saved before the view is updated. A missing secure flag
		// would throw here, because secure is read as a primitive field.
		UserManager.getInstance().saveUser(response.getData().getAccount(), response.getData().getPassword(), response.getData().getToken());
		this.loadingText.setVisibility(View.GONE);
		this.changeLoginButton.setVisibility(View.GONE);
		this.userNameText.setVisibility(View.VISIBLE);
		this.messageText.setVisibility(View.VISIBLE);
		this.userNameText.setText(response.getData().getAccount());
		// When secure is false, a fixed low-security warning replaces the server's message.
		if (!response.getData().secure)
		{
			this.messageText.setText("账户密码安全性低");
		}
		else
		{
			this.messageText.setText(response.getMessage());
		}
		// These session values are copied into static AppConfig fields, so every later reader sees
		// the latest login.
		AppConfig.userId = response.getData().getUserId();
		AppConfig.EncryptToken = response.getData().getEncryptToken();
		AppConfig.sessionId = response.getData().getSessionId();
		AppConfig.accountToken = response.getData().getAccountToken();
		AppConfig.accountExtra = response.getData().getAccountExtra();
		// Removing any earlier 999 first means only one close fires, 2 s after the most recent
		// result.
		this.handler.removeMessages(this.timeoutMessage);
		this.handler.sendEmptyMessageDelayed(this.timeoutMessage, 2000L);
	}

	/**
	 * As a side effect, opens the login dialog when the UserFile lists at least one account. A
	 * null or empty list returns false and shows nothing.
	 */
	private boolean hasSavedAccounts()
	{
		boolean found = false;
		String[] accounts = this.userFile.listAccounts();
		if ((accounts != null) && (accounts.length > 0))
		{
			showLoginPage();
			found = true;
		}
		return found;
	}

	private void requestAuthPermission()
	{
		// The auth request waits 1 s, and AuthPermissionTask checks the activity again when it
		// runs.
		this.handler.postDelayed(new AuthPermissionTask(this), 1000L);
	}

	private void pushInitStat()
	{
		Log.v("ANSManager", "pushInit_isFirst=" + AppConfig.isFirst);
		// The init statistic is sent only while isFirst is still true, that is, before postLogin
		// or startAutoLogin clears it.
		if (AppConfig.isFirst)
		{
			Log.v("ANSManager", "pushInit_isFirst_true");
			this.handler.postDelayed(new InitStatTask(this), 200L);
		}
	}

	// The cache holds "account|password" in Base64; it is cleared once read.
	private boolean readCachedAccount()
	{
		boolean result = true;
		try
		{
			// The cache is read only on first launch; every other path ends with result set to
			// false.
			if (AppConfig.isFirst)
			{
				String cached = null;
				if ((getActivity() != null) && (!TextUtils.isEmpty(AccountCache.get(getActivity()))))
				{
					// new String(byte[]) decodes the bytes with the platform default charset.
					cached = new String(Base64.decode(AccountCache.get(getActivity()), Base64.NO_WRAP));
				}
				if (!TextUtils.isEmpty(cached))
				{
					String[] parts = cached.split("\\|");
					// Both parts must be non-empty before trimming, and any parts after the second
					// are ignored. For example, "a|b|c" gives account a and password b, while "a|"
					// splits into one part and is rejected.
					if ((parts != null) && (parts.length > 1) && (!TextUtils.isEmpty(parts[0])) && (!TextUtils.isEmpty(parts[1])))
					{
						this.account = parts[0].trim();
						this.password = parts[1].trim();
						AccountCache.set(getActivity(), "");
						return result;
					}
				}
			}
			result = false;
		}
		catch (Exception exception)
		{
			// A Base64 decoding error or a cache error is treated as "no cached account".
			System.out.println("Exception " + exception.getMessage());
			result = false;
		}
		return result;
	}

	private void startAutoLogin()
	{
		// On first launch, a login is posted only when both credentials are set. With empty
		// credentials, nothing is posted and no dialog opens. In both cases isFirst is cleared, so
		// a second call shows the dialog.
		if (AppConfig.isFirst)
		{
			if ((!TextUtils.isEmpty(this.account)) && (!TextUtils.isEmpty(this.password)))
			{
				postLogin(this.account, this.password);
			}
			AppConfig.isFirst = false;
			return;
		}
		showLoginPage();
	}

	final void showLoginPage()
	{
		// The dialog is created once and reused for every fallback.
		if (this.loginDialog == null)
		{
			this.loginDialog = new LoginDialog();
		}
		showFragment(this.loginDialog, false);
	}

	// Reports queued Shanyan states one after another, 250 ms apart.
	private void flushPendingStates()
	{
		// Each state gets its own 250 ms step. For example, three queued states are reported at
		// 250, 500 and 750 ms, in queue order.
		int i = 1;
		while (!this.pendingStates.isEmpty())
		{
			ShanyanState shanyanState = this.pendingStates.removeFirst();
			this.handler.postDelayed(new PendingStateTask(this, shanyanState), i * 250);
			i += 1;
		}
	}

	@Override
	public void onLoginError(int code)
	{
		showToast("登录失败：" + code);
		showLoginPage();
	}

	@Override
	public void setPresenter(LoginPresenter loginPresenter)
	{
		this.presenter = loginPresenter;
	}

	@Override
	public void onAccountInfo(AccountInfo accountInfo)
	{
		// Both the account and the password must be non-empty; otherwise the manual dialog opens.
		if ((accountInfo == null) || (TextUtils.isEmpty(accountInfo.getPassword())) || (TextUtils.isEmpty(accountInfo.getAccount())))
		{
			showLoginPage();
			return;
		}
		this.account = accountInfo.getAccount();
		this.password = accountInfo.getPassword();
		UserManager.getInstance().getCurrentUser().setAutoLogin(true);
		// Saved without a token. The token comes later, with the login response.
		UserManager.getInstance().saveUser(this.account, this.password, null);
		startAutoLogin();
	}

	@Override
	public void onLoginSuccess(ApiResponse<LoginResponse> response)
	{
		// The password this fragment logged in with overwrites the one in the response, so
		// handleLoginResult saves that password.
		if (response.getData() != null) {
			response.getData().setPassword(this.password);
		}
		handleLoginResult(response);
	}

	@Override
	public void onLoginFailed(String message)
	{
		showToast("登录失败：" + message);
		showLoginPage();
	}

	public void setUserFile(UserFile file)
	{
		this.userFile = file;
	}

	@Override
	public void onTip(String message) {}

	public void setAccount(String value)
	{
		this.account = value;
	}

	public void setPassword(String value)
	{
		this.password = value;
	}

	@Override
	public void onLoginCancelled()
	{
		showLoginPage();
	}

	public void startLoginFlow()
	{
		// Resetting the flag here makes a tap during the new attempt cancel it instead of opening
		// the float view.
		this.isLogin = false;
		pushInitStat();
		if (readCachedAccount())
		{
			startAutoLogin();
			return;
		}
		// When hasSavedAccounts returns true it has already opened the dialog, so the flow stops
		// there.
		if (!hasSavedAccounts())
		{
			UserInfo userInfo = UserManager.getInstance().getCurrentUser();
			if (UserManager.getInstance().isValid(userInfo))
			{
				this.account = userInfo.getAccount();
				this.password = userInfo.getPassword();
				startAutoLogin();
				return;
			}
			// The one-key auth path is tried before pre-login only when AppConfig.autoLoginEnabled
			// is set.
			if (AppConfig.autoLoginEnabled)
			{
				requestAuthPermission();
				return;
			}
			this.presenter.preLogin(getActivity());
		}
	}

	@Override
	public void onPreLoginResult(ApiResponse<PreLoginResponse> response)
	{
		// Only a response with data starts a login. Its encrypt token is stored in AppConfig
		// before the generated account is posted.
		if (response.getData() != null)
		{
			AppConfig.EncryptToken = response.getData().encryptToken;
			this.account = response.getData().account;
			this.password = response.getData().password;
			postLogin(this.account, this.password);
		}
	}

	@Override
	public void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View view)
	{
		// Before login completes, a tap cancels the pending delayed login, releases the presenter
		// and shows the manual dialog.
		if (!this.isLogin)
		{
			this.handler.removeCallbacks(this.delayedLoginTask);
			this.presenter.release();
			showLoginPage();
			return;
		}
		FloatViewV2.show(getActivity(), "account");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
	{
		this.contentView = inflater.inflate(ResourceUtils.getIdentifier(getActivity(),"sjdialog_login_sendload", "layout"), group, false);
		this.containerLayout = (LinearLayout) this.contentView.findViewById(ResourceUtils.getIdentifier(getActivity(),"llayout", "id"));
		this.userNameText = (TextView) this.contentView.findViewById(ResourceUtils.getIdentifier(getActivity(),"tvUserName", "id"));
		this.loadingText = (TextView) this.contentView.findViewById(ResourceUtils.getIdentifier(getActivity(),"tvLoading", "id"));
		this.messageText = (TextView) this.contentView.findViewById(ResourceUtils.getIdentifier(getActivity(),"tvMsg", "id"));
		this.changeLoginButton = (ImageView) this.contentView.findViewById(ResourceUtils.getIdentifier(getActivity(),"ivReChangeLogin", "id"));
		this.containerLayout.setOnClickListener(this);
		// The activity's intent must carry a parcelable sj_login_info. Its app id names the
		// UserFile, and a missing extra throws here.
		this.loginInfo = getActivity().getIntent().getParcelableExtra("sj_login_info");
		this.userFile = new UserFile(String.valueOf(this.loginInfo.getAppid()));
		// The flow starts only after every view field is bound, because handleLoginResult and
		// AuthCallback write to those views.
		startLoginFlow();
		return this.contentView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		this.presenter.release();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Replays the auth states that were queued while the fragment was paused.
		flushPendingStates();
	}
}
