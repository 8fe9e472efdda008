/*
 * Entry point for authorization requests: one shared instance holds a context and, after checking
 * the arguments, hands each request to a new AuthTask that reports back through the caller's
 * callback. Invalid input is reported through notifyFailed with code 100002, and no task is
 * created in that case.
 */
package com.sdk.mobile.manager.auth;

import android.content.Context;

import com.sdk.base.api.CallBack;
import com.sdk.base.framework.utils.text.StringUtil;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.core.oauth.AuthTask;

public class AuthManager extends SDKManager {
    private static volatile AuthManager instance;
    private Context context;

    /**
     * 私有化构造方法
     */
    private AuthManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation; only the context passed on the first call is kept, and
     * contexts passed on later calls are ignored.
     */
    public static AuthManager getInstance(Context context) {
        if (instance == null) {
            synchronized (com.sdk.mobile.manager.auth.mobile.MobileAuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 请求授权
     *
     * @param timeout  超时间
     * @param callBack 回调
     */
    public <T> void requestAuth(final int timeout, CallBack<T> callBack) {
        if (timeout <= 0) {
            notifyFailed(callBack, 100002, "超时时间不合法");
            return;
        }

        // The argument 1 selects the request mode passed to AuthTask; CtcOauthManager passes 0
        // instead.
        new AuthTask<T>(context, timeout, callBack).request(1);
    }

    /**
     * 请求授权code
     *
     * @param callBack 回调
     */
    public <T> void requestAuthByCode(String authCode, String sk, final int timeout, CallBack<T> callBack) {
        if (timeout <= 0) {
            notifyFailed(callBack, 100002, "超时时间不合法");
            return;
        }
        if (StringUtil.isEmpty(authCode)) {
            notifyFailed(callBack, 100002, "授权码不能为空！");
            return;
        }
        new AuthTask<T>(context, timeout, callBack).requestByCode(authCode, sk);

    }

}
