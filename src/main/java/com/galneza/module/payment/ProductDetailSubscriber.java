/*
 * Receives a product detail response and reports it to the ProductController's callback. Only the
 * detail object inside the response is passed on, through onDetail. Failures go to onFailure, and
 * errors are logged before their message is reported.
 */
package com.galneza.module.payment;

import com.galneza.remote.bean.ProductDetailBean;
import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;
import com.galneza.utils.ResourceUtils;

class ProductDetailSubscriber extends ApiSubscriber<ProductDetailBean> {

    final ProductController parent;

    ProductDetailSubscriber(ProductController parent, String appKey, String token) {
        super(appKey, token);
        this.parent = parent;
    }

    @Override
    public void onCompleted() {
        ResourceUtils.log("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<ProductDetailBean> response) {
        if (parent.callback != null) {
            // Only a successful response with data reaches onDetail; otherwise onFailure gets the
            // server message, or a fixed text when there is no response.
            if (response != null && response.isSuccess() && response.getData() != null) {
                // onDetail receives the inner object from getDetail, not the ProductDetailBean
                // itself.
                parent.callback.onDetail(response.getData().getDetail());
            } else {
                parent.callback.onFailure(response == null ? "加载数据失败" : response.getMessage());
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        ResourceUtils.logError(throwable);
        if (parent.callback != null)
            parent.callback.onFailure(throwable.getMessage());
    }
}
