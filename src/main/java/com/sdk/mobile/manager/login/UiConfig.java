package com.sdk.mobile.manager.login;

import java.io.Serializable;

/**
 * How the auth page looks: the layout it inflates (it holds sj_oauth_mobile, sj_oauth_login,
 * sj_oauth_other, sj_oauth_close and any custom views registered in CustomViewRegistry).
 */
public class UiConfig implements Serializable {
    /**
     * Looked up by name in the host app's resources, so a layout with this name must exist there.
     */
    public String layoutName = "sj_oauth_ctc";
}
