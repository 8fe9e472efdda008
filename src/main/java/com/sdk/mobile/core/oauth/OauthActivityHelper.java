package com.sdk.mobile.core.oauth;

import android.app.Activity;

/**
 * Handed to the auth page's listeners so they can close the page.
 */
public class OauthActivityHelper {
    private final Activity activity;

    public OauthActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only finishes the page and sends no result.
     */
    public void finishAuthActivity() {
        activity.finish();
    }
}
