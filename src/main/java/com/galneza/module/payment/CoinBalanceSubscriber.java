/*
 * Receives the coin balance response and reports it through the callback reached via the parent
 * OrderFetchSubscriber. Unlike the channel and config handlers, a successful response goes to
 * onBalance even when its data is null. A null response goes to onFailure with a fixed text, and
 * an unsuccessful one with the server message.
 */
package com.galneza.module.payment;

import com.galneza.remote.bean.CoinBalance;
import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;

class CoinBalanceSubscriber extends ApiSubscriber<CoinBalance> {

    final OrderFetchSubscriber parent;

    CoinBalanceSubscriber(OrderFetchSubscriber parent, String appKey, String token) {
        super(appKey, token);
        this.parent = parent;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(ApiResponse<CoinBalance> response) {
        if (OrderFetchSubscriber.callbackOf(parent) != null) {
            if (response != null && response.isSuccess()) {
                OrderFetchSubscriber.callbackOf(parent).onBalance(response.getData());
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
        // Transport errors report a fixed text, not the exception message.
        if (OrderFetchSubscriber.callbackOf(parent) != null)
            OrderFetchSubscriber.callbackOf(parent).onFailure("获取平台币失败");
    }
}
