/*
 * Sends pre-login and login requests for a LoginView and routes each answer back to it through a
 * subscriber that holds this presenter. The constructor registers the presenter with the view, so
 * the view can call it. Every request's subscription is kept in one CompositeSubscription until
 * release().
 */
package com.galneza.module.account.presenter;

import android.app.Activity;

import com.galneza.config.AppConfig;
import com.galneza.module.account.contract.LoginPresenter;
import com.galneza.module.account.contract.LoginView;
import com.galneza.remote.ApiService;
import com.galneza.remote.params.ParamBuilder;
import com.galneza.user.LoginInfo;
import com.galneza.utils.Logger;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

public class LoginPresenterImpl
		implements LoginPresenter
{
	final LoginView view;
	/**
	 * clear() unsubscribes the pending requests but, unlike unsubscribe(), still accepts new ones,
	 * so the presenter stays usable after release().
	 */
	private final CompositeSubscription subscriptions = new CompositeSubscription();

	public LoginPresenterImpl(LoginView loginView)
	{
		this.view = loginView;
		loginView.setPresenter(this);
	}

	@Override
	public void preLogin(Activity activity)
	{
		// The base parameters are built with an empty second argument, where the payment requests
		// pass AppConfig.userId.
		HashMap<String, Object> params = ParamBuilder.build(activity, "", AppConfig.appId, AppConfig.channelId);
		this.subscriptions.add(ApiService.getInstance().preLogin(params)
				.subscribe(new PreLoginSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken)));
	}

	@Override
	public void login(Activity activity, LoginInfo loginInfo, String account, String password, int delay)
	{
		Logger.debug("login " + account + " after " + delay + " ms");
		HashMap<String, Object> params = ParamBuilder.build(activity, "", AppConfig.appId, AppConfig.channelId);
		params.put("account", account);
		params.put("password", password);
		this.subscriptions.add(ApiService.getInstance().login(params)
				.subscribe(new LoginSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken)));
	}

	@Override
	public void release()
	{
		this.subscriptions.clear();
	}
}
