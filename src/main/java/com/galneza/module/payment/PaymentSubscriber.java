/*
 * Receives a payment result for the PaymentInfo given at construction, logging the response first.
 * When a callback is set, the result and that info go to PayController.handlePaymentResult before
 * onPaymentSuccess is called with the result and the server message. Errors are logged and sent to
 * onPaymentFailure instead of onFailure.
 */
package com.galneza.module.payment;

import com.galneza.common.PaymentInfo;
import com.galneza.remote.bean.PaymentResult;
import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;
import com.galneza.utils.ResourceUtils;

class PaymentSubscriber extends ApiSubscriber<PaymentResult> {

    final OrderFetchSubscriber parent;
    final PaymentInfo info;

    /**
     * message and code go to the ApiSubscriber constructor in the positions where the other
     * subscribers pass appKey and token.
     */
    PaymentSubscriber(OrderFetchSubscriber p, String message, String code, PaymentInfo i) {
        super(message, code);
        parent = p;
        info = i;
    }

    @Override
    public void onCompleted() {
        ResourceUtils.log("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<PaymentResult> response) {
        ResourceUtils.logResponse(response);
        if (OrderFetchSubscriber.callbackOf(parent) != null) {
            OrderFetchSubscriber.handlePaymentResult(parent, response.getData(), info);
            OrderFetchSubscriber.callbackOf(parent).onPaymentSuccess(response.getData(), response.getMessage());
        }
    }

    @Override
    public void onError(Throwable throwable) {
        ResourceUtils.logError(throwable);
        if (OrderFetchSubscriber.callbackOf(parent) != null)
            OrderFetchSubscriber.callbackOf(parent).onPaymentFailure(throwable.getMessage());
    }
}
