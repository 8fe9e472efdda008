/*
 * Receives the payment configuration response and forwards it to the callback reached through the
 * parent OrderFetchSubscriber. A successful response carrying data goes to onConfig. A success
 * without data or an unsuccessful response goes to onFailure with the server message, a null
 * response with a fixed text, and a transport error with the exception message.
 */
package com.galneza.module.payment;

import com.galneza.remote.bean.PayConfig;
import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;

class ConfigSubscriber extends ApiSubscriber<PayConfig> {

    final OrderFetchSubscriber parent;

    ConfigSubscriber(OrderFetchSubscriber parent, String appKey, String token) {
        super(appKey, token);
        this.parent = parent;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(ApiResponse<PayConfig> response) {
        if (OrderFetchSubscriber.callbackOf(parent) != null) {
            if (response != null && response.isSuccess()) {
                // The success flag alone is not enough: onConfig is only called with non-null
                // data.
                if (response.getData() != null) {
                    OrderFetchSubscriber.callbackOf(parent).onConfig(response.getData());
                } else {
                    OrderFetchSubscriber.callbackOf(parent).onFailure(response.getMessage());
                }
            } else {
                if (response == null)
                    OrderFetchSubscriber.callbackOf(parent).onFailure("加载数据失败");
                else
                    OrderFetchSubscriber.callbackOf(parent).onFailure(response.getMessage());
            }

        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (OrderFetchSubscriber.callbackOf(parent) != null)
            OrderFetchSubscriber.callbackOf(parent).onFailure(throwable.getMessage());
    }
}
