package com.sdk.base.api;

/**
 * Result of an operator gateway request, delivered on the main thread.
 */
public interface CallBack<T> {
    /**
     * data and token are null when the answer holds none; seq is 0 when missing.
     */
    void onSuccess(int code, String msg, int seq, T data, String token);

    /**
     * A failure before any answer uses code 1; a gateway refusal carries the gateway's result as
     * code.
     */
    void onFailed(int code, int subCode, String msg);
}
