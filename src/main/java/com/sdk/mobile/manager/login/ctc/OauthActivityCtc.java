/*
 * Shows the auth page from the layout named in the starting Intent's UiConfig, with the masked
 * number read from the result that the Intent also carries. All taps go to one OauthClickListener.
 * Back and close both send a user-cancel failure to CtcOauthManager and then finish the page.
 */
package com.sdk.mobile.manager.login.ctc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galneza.module.ExcludedActivity;
import com.sdk.base.framework.bean.OauthResultMode;
import com.sdk.base.framework.utils.text.StringUtil;
import com.sdk.mobile.manager.login.CustomViewRegistry;
import com.sdk.mobile.manager.login.UiConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The auth page: the masked number of the result it was started with, the one-key login button,
 * the "other login" link and any registered custom views, and a close.
 */
public class OauthActivityCtc extends ExcludedActivity {
    /** subCode of the failure result sent when the user closes the page. */
    static final int USER_CANCEL = 100003;
    OauthResultMode resultMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login button later sends this same result unchanged.
        resultMode = (OauthResultMode) getIntent().getSerializableExtra("resultMode");
        UiConfig uiConfig = (UiConfig) getIntent().getSerializableExtra("uiConfig");
        setContentView(getResources().getIdentifier(uiConfig.layoutName, "layout", getPackageName()));
        OauthClickListener listener = new OauthClickListener(this);
        for (String viewId : CustomViewRegistry.getInstance().getListeners().keySet()) {
            // Registered ids that are empty or have no view in this layout are skipped.
            View view = StringUtil.isEmpty(viewId) ? null : findView(viewId);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
        findView("sj_oauth_other").setOnClickListener(listener);
        findView("sj_oauth_login").setOnClickListener(listener);
        findView("sj_oauth_close").setOnClickListener(listener);
        ((TextView) findView("sj_oauth_mobile")).setText(maskedNumber());
    }

    @Override
    public void onBackPressed() {
        close();
    }

    void close() {
        // Sends code 1 with subCode USER_CANCEL, and the message comes from the sj_oauth_cancel
        // string resource.
        CtcOauthManager.getInstance(this).notifyResult(new OauthResultMode(1, getString(getResources()
                .getIdentifier("sj_oauth_cancel", "string", getPackageName())), USER_CANCEL), this);
        finish();
    }

    private View findView(String name) {
        int id = getResources().getIdentifier(name, "id", getPackageName());
        // getIdentifier returns 0 for an unknown name, and that becomes null here.
        return id == 0 ? null : findViewById(id);
    }

    private String maskedNumber() {
        try {
            // The data is JSON text, and its mobile field is shown, or an empty string when the
            // field is absent. Null data becomes the text "null", which fails to parse and so also
            // shows empty.
            return new JSONObject(String.valueOf(resultMode.getData())).optString("mobile");
        } catch (JSONException e) {
            return "";
        }
    }
}
