package com.galneza.module.payment;

import java.util.List;

import com.galneza.remote.bean.AppChannel;
import com.galneza.remote.bean.CoinBalance;
import com.galneza.remote.bean.OrderInfo;
import com.galneza.remote.bean.PayConfig;
import com.galneza.remote.bean.PaymentResult;
import com.galneza.remote.bean.Product;

/**
 * What a PayController reports to its screen: the fetched order, what the order's subscribers load,
 * the payment and the order actions (check, cancel), and any failure with its message.
 */
public interface PayCallback {

    /**
     * The fetched order. It comes before any of the order's data starts loading.
     */
    void onOrder(OrderInfo order);

    void onChannel(AppChannel channel);

    void onBalance(CoinBalance balance);

    void onConfig(PayConfig config);

    void onSuccess(String message, List<Product> products);

    void onPaymentSuccess(PaymentResult result, String message);

    void onPaymentFailure(String message);

    /**
     * onActionSuccess and onActionFailed answer checkOrder and cancelOrder.
     */
    void onActionSuccess(String message);

    void onActionFailed(String message);

    /**
     * A failed order creation or fetch, with the server's message or a fixed text.
     */
    void onFailure(String message);
}
