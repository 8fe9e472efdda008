/*
 * Receives fetched order details and passes them to PayController.handleOrderInfo; errors go to
 * the controller callback's onFailure. It also serves as the parent of the other payment
 * subscribers here: its static helpers let them reach the PayController's callback and its
 * handlePaymentResult without holding the controller themselves.
 */
package com.galneza.module.payment;

import com.galneza.common.PaymentInfo;
import com.galneza.remote.bean.OrderInfo;
import com.galneza.remote.bean.PaymentResult;
import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;

class OrderFetchSubscriber extends ApiSubscriber<OrderInfo> {

    final PayController host;

    OrderFetchSubscriber(PayController pay, String appKey, String token) {
        super(appKey, token);
        host = pay;
    }

    /**
     * The callback is read at call time, so callers always see the one the controller holds right
     * now.
     */
    static PayCallback callbackOf(OrderFetchSubscriber parent) {
        return parent.host.callback;
    }

    static void handlePaymentResult(OrderFetchSubscriber parent, PaymentResult result, PaymentInfo info) {
        parent.host.handlePaymentResult(result, info);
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
    public void onNext(ApiResponse<OrderInfo> response) {
        PayController.handleOrderInfo(host, response);
    }
}
