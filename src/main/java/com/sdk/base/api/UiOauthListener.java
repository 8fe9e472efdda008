package com.sdk.base.api;

import com.sdk.base.framework.bean.OauthResultMode;
import com.sdk.mobile.core.oauth.OauthActivityHelper;

/**
 * Result of the auth page; the helper is null when the page was never opened.
 */
public interface UiOauthListener {
    /**
     * Check the helper for null before using it; null means there is no page to close.
     */
    void onSuccess(OauthResultMode mode, OauthActivityHelper helper);

    void onFailed(OauthResultMode mode, OauthActivityHelper helper);
}
