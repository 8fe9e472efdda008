/*
 * Receives the result of creating an order and hands every response, including null or
 * unsuccessful ones, to PayController.handleOrder, which makes all the checks. A transport error
 * goes to the controller callback's onFailure, but only when a callback is set.
 */
package com.galneza.module.payment;

import com.galneza.remote.bean.OrderResult;
import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;

class OrderCreateSubscriber extends ApiSubscriber<OrderResult> {

    final PayController host;

    OrderCreateSubscriber(PayController pay, String appKey, String token) {
        super(appKey, token);
        host = pay;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (host.callback != null) {
            host.callback.onFailure(e.getMessage());
        }
    }

    @Override
    public void onNext(ApiResponse<OrderResult> response) {
        host.handleOrder(response);
    }
}
