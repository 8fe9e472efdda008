package com.galneza.utils;

import android.view.View;

import com.sdk.base.api.OnCustomViewListener;
import com.sdk.mobile.core.oauth.OauthActivityHelper;

/**
 * The auth page's "other login" link: closes the page and asks for the login page.
 */
class ShanyanOtherListener implements OnCustomViewListener {
	final ShanyanManager manager;

	ShanyanOtherListener(ShanyanManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View view, OauthActivityHelper helper) {
		// Only the view with id sj_oauth_other acts; other custom views are ignored.
		if (view.getId() == ResourceUtils.getIdentifier(view.getContext(), "sj_oauth_other", "id")) {
			manager.callback.onState(2, "", "");
			// State 2 is heard before the page closes; onFail code 2 then asks for the login page.
			helper.finishAuthActivity();
			manager.callback.onFail(2, null);
		}
	}
}
