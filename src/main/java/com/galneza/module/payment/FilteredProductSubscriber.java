/*
 * Receives a product list, runs it through ProductController.filterProducts and hands the result
 * to the controller's callback. onProducts is only called when the filtered list has at least one
 * item. A null or empty result after filtering is reported as onFailure with a fixed text, so a
 * server success can still end in failure. Errors are logged first and then reported with the
 * exception message.
 */
package com.galneza.module.payment;

import java.util.List;

import com.galneza.remote.bean.Product;
import com.galneza.remote.http.ApiSubscriber;
import com.galneza.remote.http.model.ApiResponse;
import com.galneza.utils.ResourceUtils;

class FilteredProductSubscriber extends ApiSubscriber<List<Product>> {

    final ProductController parent;

    FilteredProductSubscriber(ProductController parent, String appKey, String token) {
        super(appKey, token);
        this.parent = parent;
    }

    @Override
    public void onCompleted() {
        ResourceUtils.log("onCompleted");
    }

    @Override
    public void onNext(ApiResponse<List<Product>> response) {
        if (parent.callback != null) {
            if (response != null && response.isSuccess()) {
                // The controller decides which products are kept; this handler only checks what is
                // left.
                final List<Product> filteredProducts = parent.filterProducts(response.getData());
                if (filteredProducts != null && filteredProducts.size() > 0) {
                    parent.callback.onProducts(filteredProducts);
                } else {
                    parent.callback.onFailure("加载数据失败");
                }
            } else {
                if (response == null)
                    parent.callback.onFailure("加载数据失败");
                else
                    parent.callback.onFailure(response.getMessage());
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
