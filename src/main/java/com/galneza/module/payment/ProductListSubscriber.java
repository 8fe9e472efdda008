/*
 * Receives the product list for the order flow and reports it through the callback reached via the
 * parent OrderFetchSubscriber. A successful response splits three ways: null data gives onFailure
 * with the server message, an empty list gives onFailure with a fixed text, and a non-empty list
 * gives onSuccess with the server message and the list. Errors are wrapped, logged and reported
 * with the throwable's message.
 */
package com.galneza.module.payment;

import java.util.List;

import com.galneza.remote.bean.Product;
import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;
import com.galneza.utils.ResourceUtils;

class ProductListSubscriber extends ApiSubscriber<List<Product>> {

    final OrderFetchSubscriber parent;

    ProductListSubscriber(OrderFetchSubscriber parent, String appKey, String token) {
        super(appKey, token);
        this.parent = parent;
    }

    @Override
    public void onCompleted() {
        ResourceUtils.log("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<List<Product>> response) {
        if (OrderFetchSubscriber.callbackOf(parent) != null) {
            if (response != null && response.isSuccess()) {
                List<Product> products = response.getData();
                // Null and empty data fail differently. Null keeps the server message, while a
                // success carrying [] skips to the else branch and ends in onFailure with the
                // fixed text.
                if (products == null) {
                    OrderFetchSubscriber.callbackOf(parent).onFailure(response.getMessage());
                } else {
                    if (products != null && products.size() > 0) {
                        OrderFetchSubscriber.callbackOf(parent).onSuccess(response.getMessage(), products);
                    } else {
                        OrderFetchSubscriber.callbackOf(parent).onFailure("加载数据失败");
                    }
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
        // The throwable becomes the cause of a new Exception before it is logged.
        ResourceUtils.logException(new Exception(throwable));
        if (OrderFetchSubscriber.callbackOf(parent) != null)
            OrderFetchSubscriber.callbackOf(parent).onFailure(throwable.getMessage());
    }
}
