package com.galneza.module.payment;

import java.util.List;

import com.galneza.remote.bean.Product;

/**
 * What a ProductController reports: the products left after filterProducts, a product's detail, or
 * a failure with its message.
 */
public interface ProductCallback {

    /**
     * The list can be empty when no product matches.
     */
    void onProducts(List<Product> products);

    void onDetail(String detail);

    void onFailure(String message);
}
