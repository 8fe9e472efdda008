/*
 * Runs two independent requests: the products of an order and the detail of one product. Each
 * answer arrives on its own subscriber holding this controller, and the screen reads the outcome
 * through callback.
 */
package com.galneza.module.payment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.content.Context;

import com.galneza.config.AppConfig;
import com.galneza.remote.ApiService;
import com.galneza.remote.bean.Product;
import com.galneza.remote.params.ParamBuilder;

/**
 * Finds the product a payment is for among its order's products and loads its detail.
 */
public class ProductController {

    public ProductCallback callback;
    final Context context;
    final String productName;

    public ProductController(Context context, String productName) {
        this.context = context;
        this.productName = productName;
    }

    /** Keeps the products named like the payment's product. */
    List<Product> filterProducts(List<Product> products) {
        List<Product> result = new ArrayList<Product>();
        // A null list, null products and null names are skipped, so the result can be empty but is
        // never null.
        if (products != null) {
            for (Product product : products) {
                // The match is exact and case-sensitive: for productName "Gold", products named
                // "Gold", "gold" and "Gold " keep only the first.
                if (product != null && product.name != null && product.name.equals(productName)) {
                    result.add(product);
                }
            }
        }
        return result;
    }

    public void loadProducts(String orderId) {
        // Unlike PayController, these maps carry one added key each: orderId here, productId in
        // loadDetail.
        HashMap<String, Object> params = ParamBuilder.build(context, AppConfig.userId, AppConfig.appId, AppConfig.channelId);
        params.put("orderId", orderId);
        ApiService.getInstance().getProducts(params)
                .subscribe(new FilteredProductSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken));
    }

    public void loadDetail(String productId) {
        HashMap<String, Object> params = ParamBuilder.build(context, AppConfig.userId, AppConfig.appId, AppConfig.channelId);
        params.put("productId", productId);
        ApiService.getInstance().getProductDetail(params)
                .subscribe(new ProductDetailSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken));
    }
}
