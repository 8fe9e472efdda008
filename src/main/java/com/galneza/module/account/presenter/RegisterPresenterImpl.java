/*
 * Sends register and send-code requests for a RegisterView, and each answer comes back through its
 * own subscriber. A registration hands its parameter map to its RegisterSubscriber. A verify
 * answer can then pass the same request back to the view, and the success callbacks can read the
 * account and password from it. All subscriptions live in one CompositeSubscription that release()
 * clears.
 */
package com.galneza.module.account.presenter;

import android.app.Activity;

import com.galneza.config.AppConfig;
import com.galneza.module.account.contract.RegisterPresenter;
import com.galneza.module.account.contract.RegisterView;
import com.galneza.remote.ApiService;
import com.galneza.remote.params.ParamBuilder;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

public class RegisterPresenterImpl
		implements RegisterPresenter
{
	// The server's answer code when it asks to verify a registration first.
	static final int CODE_VERIFY = 2;
	final RegisterView view;
	private final CompositeSubscription subscriptions = new CompositeSubscription();

	public RegisterPresenterImpl(RegisterView registerView)
	{
		this.view = registerView;
		registerView.setPresenter(this);
	}

	@Override
	public void registerPhone(Activity activity, String phone, String code, String password)
	{
		HashMap<String, Object> params = ParamBuilder.build(activity, "", AppConfig.appId, AppConfig.channelId);
		params.put("phone", phone);
		params.put("code", code);
		params.put("password", password);
		// phone=true selects showPhoneVerify and onPhoneRegisterSuccess in the subscriber.
		this.subscriptions.add(ApiService.getInstance().registerPhone(params)
				.subscribe(new RegisterSubscriber(this, params, true, AppConfig.appKey, AppConfig.EncryptToken)));
	}

	@Override
	public void registerSj(Activity activity, String account, String password)
	{
		HashMap<String, Object> params = ParamBuilder.build(activity, "", AppConfig.appId, AppConfig.channelId);
		params.put("account", account);
		params.put("password", password);
		// phone=false selects the Sj paths, whose success reports the account typed here rather
		// than one named by the server.
		this.subscriptions.add(ApiService.getInstance().registerSj(params)
				.subscribe(new RegisterSubscriber(this, params, false, AppConfig.appKey, AppConfig.EncryptToken)));
	}

	@Override
	public void sendCode(Activity activity, String phone)
	{
		// A code request carries only the phone number; its answer reaches onCodeSent with the
		// server's data and message.
		HashMap<String, Object> params = ParamBuilder.build(activity, "", AppConfig.appId, AppConfig.channelId);
		params.put("phone", phone);
		this.subscriptions.add(ApiService.getInstance().sendCode(params)
				.subscribe(new SendCodeSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken)));
	}

	// Drops the answers still on their way: the page is gone.
	@Override
	public void release()
	{
		this.subscriptions.clear();
	}

	// Nothing to restore: release() leaves the subscriptions usable.
	@Override
	public void resume()
	{
	}
}
