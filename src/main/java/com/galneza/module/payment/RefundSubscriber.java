/*
 * Receives the outcome of a refund action, again reporting through the callback the parent
 * OrderFetchSubscriber exposes. A successful flag leads to onActionSuccess and any other flag to
 * onActionFailed, each carrying the server message. Transport errors are logged and reported
 * through onFailure, keeping failed requests separate from refused actions.
 */
package com.galneza.module.payment;

import com.galneza.remote.bean.ActionResult;
import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;
import com.galneza.utils.ResourceUtils;

class RefundSubscriber extends ApiSubscriber<ActionResult> {

    final OrderFetchSubscriber parent;

    RefundSubscriber(OrderFetchSubscriber parent, String appKey, String token) {
        super(appKey, token);
        this.parent = parent;
    }

    @Override
    public void onCompleted() {
        ResourceUtils.log("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<ActionResult> response) {
        if (OrderFetchSubscriber.callbackOf(parent) != null) {
            // The outcome rests on isSuccess and the message alone; the ActionResult data is never
            // read.
            if (response.isSuccess()) {
                OrderFetchSubscriber.callbackOf(parent).onActionSuccess(response.getMessage());
            } else {
                OrderFetchSubscriber.callbackOf(parent).onActionFailed(response.getMessage());
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        ResourceUtils.logError(throwable);
        if (OrderFetchSubscriber.callbackOf(parent) != null)
            OrderFetchSubscriber.callbackOf(parent).onFailure(throwable.getMessage());
    }
}
