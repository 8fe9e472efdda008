/*
 * The steps run in order through callbacks. The answer to createOrder reaches handleOrder, which
 * stores orderId and fetches the order with a new OrderFetchSubscriber; handleOrderInfo then gives
 * the order to callback, and loadOrderData starts five requests. pay, checkOrder and cancelOrder
 * pass that fetch subscriber to their own subscribers, so they belong after the order is fetched.
 */
package com.galneza.module.payment;

import java.util.HashMap;

import android.content.Context;

import com.galneza.common.LoginMessageInfo;
import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.controller.SjyxSDK;
import com.galneza.remote.ApiService;
import com.galneza.remote.bean.OrderInfo;
import com.galneza.remote.bean.OrderResult;
import com.galneza.remote.bean.PaymentResult;
import com.galneza.remote.http.model.ApiResponse;
import com.galneza.remote.params.ParamBuilder;

/**
 * Runs one payment against the platform: creates the order, fetches it, loads what the payment
 * screen shows, pays, checks or cancels the order, and tells the game's listener the outcome.
 */
public class PayController {

    /**
     * Set by the screen. While it is null the order steps report nothing, and handleOrderInfo
     * returns without loading the order's data.
     */
    public PayCallback callback;
    final Context context;
    final PaymentInfo info;
    String orderId;
    /**
     * The subscriber of the current order fetch; every later subscriber is given it in place of
     * this controller.
     */
    OrderFetchSubscriber order;

    public PayController(Context context, PaymentInfo info) {
        this.context = context;
        this.info = info;
    }

    private HashMap<String, Object> params() {
        // Every request starts from the base parameters plus orderId, which is still null when
        // createOrder builds its map.
        HashMap<String, Object> params = ParamBuilder.build(context, AppConfig.userId, AppConfig.appId, AppConfig.channelId);
        params.put("orderId", orderId);
        return params;
    }

    public void createOrder() {
        HashMap<String, Object> params = params();
        params.put("amount", info.getAmount());
        params.put("billNo", info.getBillNo());
        params.put("productName", info.getProductName());
        params.put("serverId", info.getServerId());
        params.put("roleId", info.getRoleId());
        params.put("roleName", info.getRoleName());
        params.put("extraInfo", info.getExtraInfo());
        ApiService.getInstance().createOrder(params)
                .subscribe(new OrderCreateSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken));
    }

    void handleOrder(ApiResponse<OrderResult> response) {
        if (response != null && response.isSuccess() && response.getData() != null) {
            // Only a successful answer with data stores orderId. A failure leaves orderId as it
            // was, and callback, if set, gets the server's message, or a fixed text when the
            // answer is null.
            orderId = response.getData().orderId;
            order = new OrderFetchSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken);
            ApiService.getInstance().getOrder(params()).subscribe(order);
        } else if (callback != null) {
            callback.onFailure(response == null ? "加载数据失败" : response.getMessage());
        }
    }

    static void handleOrderInfo(PayController host, ApiResponse<OrderInfo> response) {
        if (host.callback == null) {
            return;
        }
        if (response != null && response.isSuccess() && response.getData() != null) {
            host.callback.onOrder(response.getData());
            // The order's data starts loading only after onOrder, so the screen has the order
            // before channels or products arrive.
            host.loadOrderData();
        } else {
            host.callback.onFailure(response == null ? "加载数据失败" : response.getMessage());
        }
    }

    /** Channels, balance, config, text and products of the fetched order, each on its subscriber. */
    void loadOrderData() {
        ApiService api = ApiService.getInstance();
        // The five requests run independently, and each answer arrives on its own subscriber in
        // whatever order the server replies.
        api.getChannels(params()).subscribe(new ChannelSubscriber(order, AppConfig.appKey, AppConfig.EncryptToken));
        api.getBalance(params()).subscribe(new CoinBalanceSubscriber(order, AppConfig.appKey, AppConfig.EncryptToken));
        api.getPayConfig(params()).subscribe(new ConfigSubscriber(order, AppConfig.appKey, AppConfig.EncryptToken));
        api.getText(params()).subscribe(new TextSubscriber(order, AppConfig.appKey, AppConfig.EncryptToken));
        api.getProducts(params()).subscribe(new ProductListSubscriber(order, AppConfig.appKey, AppConfig.EncryptToken));
    }

    public void pay(String channel) {
        HashMap<String, Object> params = params();
        params.put("channel", channel);
        // The amount sent comes from the PaymentInfo, not from the fetched order.
        params.put("amount", info.getAmount());
        ApiService.getInstance().pay(params)
                .subscribe(new PaymentSubscriber(order, AppConfig.appKey, AppConfig.EncryptToken, info));
    }

    public void checkOrder() {
        ApiService.getInstance().checkOrder(params())
                .subscribe(new ReceiptSubscriber(order, AppConfig.appKey, AppConfig.EncryptToken));
    }

    public void cancelOrder() {
        ApiService.getInstance().cancelOrder(params())
                .subscribe(new RefundSubscriber(order, AppConfig.appKey, AppConfig.EncryptToken));
    }

    /** The outcome goes to the listener given to SjyxSDK.payment, through the login result message. */
    void handlePaymentResult(PaymentResult result, PaymentInfo payment) {
        LoginMessageInfo message = new LoginMessageInfo();
        // A null result counts as not paid. For example, a result with paid=true and bill number
        // B12 sends result "paid" with message "B12".
        message.setResult(result != null && result.paid ? "paid" : "not paid");
        message.setMessage(payment.getBillNo());
        SjyxSDK.getInstance().send(1, message);
    }
}
