/*
 * Runs a two-step login flow. startOauth checks the timeout and runs an AuthTask. Its wrapper
 * callback keeps a successful result in the shared instance and passes the caller only the code,
 * message, seq and token. startOauthActivity needs that stored result: it launches
 * OauthActivityCtc with the result and the UiConfig, and remembers the UiOauthListener. The
 * activity reports back through notifyResult, which calls that listener once. The stored result is
 * cleared when the activity is launched, and the listener is cleared when notifyResult calls it,
 * so each stored login result opens at most one activity.
 */
package com.sdk.mobile.manager.login.ctc;

import android.content.Context;
import android.content.Intent;

import com.sdk.base.api.CallBack;
import com.sdk.base.api.OnCustomViewListener;
import com.sdk.base.api.UiOauthListener;
import com.sdk.base.framework.bean.OauthResultMode;
import com.sdk.base.framework.config.SdkConfig;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.core.oauth.AuthTask;
import com.sdk.mobile.core.oauth.OauthActivityHelper;
import com.sdk.mobile.manager.login.UiConfig;

public class CtcOauthManager extends SDKManager {
    private static final String TAG = CtcOauthManager.class.getSimpleName();
    private static volatile CtcOauthManager instance;
    private static Boolean debugMode = SdkConfig.isDebug;
    private Context context;
    /**
     * Set only when the AuthTask reports resultCode 0 and consumed by startOauthActivity; null
     * means no login result is waiting.
     */
    private OauthResultMode result;
    private OnCustomViewListener customViewListener;
    private UiOauthListener oauthListener;

    /**
     * 私有化构造方法
     */
    private CtcOauthManager(Context context) {
        this.context = context;
    }

    public static CtcOauthManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CtcOauthManager.class) {
                if (instance == null) {
                    instance = new CtcOauthManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 创建授权任务，成功时保存授权结果
     *
     * @param timeout  超时时间
     * @param callBack 回调接口
     */
    @SuppressWarnings("unchecked")
    private AuthTask<Object> createAuthTask(final int timeout, final CallBack callBack) {
        return new AuthTask<Object>(context, timeout, new CallBack<Object>() {
            @Override
            public void onSuccess(int resultCode, String resultMsg, int seq, Object data, String token) {
                if (resultCode == 0) {
                    result = new OauthResultMode(resultCode, resultMsg, seq, data, token);
                }
                // The caller receives null in place of the data, which is kept only in result; a
                // nonzero resultCode is still forwarded but leaves any earlier result in place.
                callBack.onSuccess(resultCode, resultMsg, seq, null, token);
            }

            @Override
            public void onFailed(int resultCode, int subCode, String resultMsg) {
                callBack.onFailed(resultCode, subCode, resultMsg);
            }
        });
    }

    public void startOauth(final int timeout, CallBack callBack) {
        if (timeout <= 0) {
            notifyFailed(callBack, 100002, "超时时间不合法!");
            return;
        }
        createAuthTask(timeout, callBack).request(0);
    }

    public void setCustomViewListener(OnCustomViewListener listener) {
        this.customViewListener = listener;
    }

    OnCustomViewListener getCustomViewListener() {
        return customViewListener;
    }

    /**
     * 通知上一个页面授权结果状态
     *
     * @param mode     授权结果
     * @param activity Activity Object
     */
    void notifyResult(OauthResultMode mode, OauthActivityCtc activity) {
        if (oauthListener != null) {
            OauthActivityHelper helper = new OauthActivityHelper(activity);
            // A non-null seq counts as success; the listener is dropped in both branches, so a
            // second call does nothing.
            if (mode.getSeq() != null) {
                oauthListener.onSuccess(mode, helper);
                oauthListener = null;
            } else {
                oauthListener.onFailed(mode, helper);
                oauthListener = null;
            }
        }
    }

    public void startOauthActivity(UiConfig uiConfig, UiOauthListener listener) {
        if (uiConfig == null) {
            listener.onFailed(new OauthResultMode(1, "UiConfig 不能为空", 100002), null);
            return;
        }
        if (result == null) {
            listener.onFailed(new OauthResultMode(1, "登录结果不能为空！", 100002), null);
            return;
        }
        Intent intent = new Intent(context, OauthActivityCtc.class);
        intent.putExtra("resultMode", result);
        intent.putExtra("uiConfig", uiConfig);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        oauthListener = listener;
        // Clearing result means another startOauth must succeed before the login page can be
        // opened again.
        result = null;
    }
}
