package com.sdk.mobile.manager.login.ctc;

import android.view.View;

import com.sdk.base.api.OnCustomViewListener;
import com.sdk.mobile.core.oauth.OauthActivityHelper;
import com.sdk.mobile.manager.login.CustomViewRegistry;

/**
 * Taps on the auth page: login sends the page's result, close cancels, any other view is a custom
 * view and goes to CtcOauthManager's custom view listener and to the one registered for its id.
 */
class OauthClickListener implements View.OnClickListener {
    /**
     * Shared by every clickable view of one page.
     */
    final OauthActivityCtc activity;

    OauthClickListener(OauthActivityCtc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by resource entry name, so custom views must be registered under
        // their id names.
        String name = activity.getResources().getResourceEntryName(view.getId());
        CtcOauthManager manager = CtcOauthManager.getInstance(activity);
        if ("sj_oauth_login".equals(name)) {
            // Login hands over the result the page was started with and does not finish the page
            // here.
            manager.notifyResult(activity.resultMode, activity);
        } else if ("sj_oauth_close".equals(name)) {
            activity.close();
        } else {
            // The "other login" link has no branch of its own and lands here as a custom view.
            OauthActivityHelper helper = new OauthActivityHelper(activity);
            OnCustomViewListener listener = manager.getCustomViewListener();
            if (listener != null) {
                // The manager-wide listener goes first, then the one registered for this name.
                // Either may close the page through the helper.
                listener.onClick(view, helper);
            }
            listener = CustomViewRegistry.getInstance().getListeners().get(name);
            if (listener != null) {
                listener.onClick(view, helper);
            }
        }
    }
}
