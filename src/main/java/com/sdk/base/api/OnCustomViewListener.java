package com.sdk.base.api;

import android.view.View;

import com.sdk.mobile.core.oauth.OauthActivityHelper;

/**
 * Click on a custom view of the auth page; the helper closes the page.
 */
public interface OnCustomViewListener {
    /**
     * The page stays open after this call unless the listener calls finishAuthActivity on the
     * helper.
     */
    void onClick(View view, OauthActivityHelper helper);
}
