package com.sdk.base.module.manager;

import com.sdk.base.api.CallBack;

public class SDKManager {
    /**
     * Refuses a request before it is sent: code 1 with the given subCode.
     */
    protected <T> void notifyFailed(CallBack<T> callBack, int subCode, String msg) {
        // Runs on the caller's thread and is not posted to the main thread.
        callBack.onFailed(1, subCode, msg);
    }
}
