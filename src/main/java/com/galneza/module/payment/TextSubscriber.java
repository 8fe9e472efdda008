/*
 * Receives a text response and, on success, passes the text data itself, not the message, to
 * onActionSuccess through the callback reached via the parent OrderFetchSubscriber. A null or
 * unsuccessful response goes to onFailure with a fixed text or the server message. An error passes
 * its message to onFailure without logging.
 */
package com.galneza.module.payment;

import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;
import com.galneza.utils.ResourceUtils;

class TextSubscriber extends ApiSubscriber<String> {

    final OrderFetchSubscriber parent;

    TextSubscriber(OrderFetchSubscriber parent, String appKey, String token) {
        super(appKey, token);
        this.parent = parent;
    }

    @Override
    public void onCompleted() {
        ResourceUtils.log("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<String> response) {
        if (OrderFetchSubscriber.callbackOf(parent) != null) {
            if (response != null && response.isSuccess()) {
                // A null body is passed on to onActionSuccess as null.
                OrderFetchSubscriber.callbackOf(parent).onActionSuccess(response.getData());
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
