/*
 * Runs the payment screen. onCreate finds its views by name through ResourceUtils, reads the
 * PaymentInfo from the "sj_pay_info" extra and asks PayController to create the order. Answers
 * come back as callbacks on this activity: onOrder enables the buttons and asks ProductController
 * for products, and the product list leads to a detail request for its first item. Pay, check and
 * cancel clicks go to PayController, and every message-type answer overwrites one message text, so
 * only the latest is visible.
 */
package com.galneza.component;

import java.util.List;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galneza.common.PaymentInfo;
import com.galneza.module.ExcludedActivity;
import com.galneza.module.payment.PayCallback;
import com.galneza.module.payment.PayController;
import com.galneza.module.payment.ProductCallback;
import com.galneza.module.payment.ProductController;
import com.galneza.remote.bean.AppChannel;
import com.galneza.remote.bean.CoinBalance;
import com.galneza.remote.bean.OrderInfo;
import com.galneza.remote.bean.PayConfig;
import com.galneza.remote.bean.PaymentResult;
import com.galneza.remote.bean.Product;
import com.galneza.utils.ResourceUtils;

/**
 * The payment screen for the PaymentInfo in the "sj_pay_info" extra: the order, its pay channels,
 * the coin balance, the pay config and text, the products, and the pay, check and cancel buttons.
 * Started for result 49001; the result is RESULT_OK once the order is paid.
 */
public class PaymentActivity
		extends ExcludedActivity
		implements PayCallback, ProductCallback, View.OnClickListener
{
	private TextView orderText;
	private RadioGroup channelGroup;
	private TextView balanceText;
	private TextView configText;
	private TextView productsText;
	private TextView detailText;
	private TextView messageText;
	private Button payButton;
	private Button checkButton;
	private Button cancelButton;
	private PayController payController;
	private ProductController productController;

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(ResourceUtils.getIdentifier(this, "sj_activity_payment", "layout"));
		this.orderText = (TextView) findViewById(ResourceUtils.getIdentifier(this, "tv_pay_order", "id"));
		this.channelGroup = (RadioGroup) findViewById(ResourceUtils.getIdentifier(this, "rg_pay_channels", "id"));
		this.balanceText = (TextView) findViewById(ResourceUtils.getIdentifier(this, "tv_pay_balance", "id"));
		this.configText = (TextView) findViewById(ResourceUtils.getIdentifier(this, "tv_pay_config", "id"));
		this.productsText = (TextView) findViewById(ResourceUtils.getIdentifier(this, "tv_pay_products", "id"));
		this.detailText = (TextView) findViewById(ResourceUtils.getIdentifier(this, "tv_pay_detail", "id"));
		this.messageText = (TextView) findViewById(ResourceUtils.getIdentifier(this, "tv_pay_message", "id"));
		this.payButton = (Button) findViewById(ResourceUtils.getIdentifier(this, "btn_pay", "id"));
		this.checkButton = (Button) findViewById(ResourceUtils.getIdentifier(this, "btn_pay_check", "id"));
		this.cancelButton = (Button) findViewById(ResourceUtils.getIdentifier(this, "btn_pay_cancel", "id"));
		this.payButton.setOnClickListener(this);
		this.checkButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		// Without the extra this is null, and the ProductController line below throws on
		// getProductName.
		PaymentInfo info = getIntent().getParcelableExtra("sj_pay_info");
		this.payController = new PayController(this, info);
		// Both callbacks are set before createOrder, so the first answer already has a receiver.
		this.payController.callback = this;
		this.productController = new ProductController(this, info.getProductName());
		this.productController.callback = this;
		// Only the order is asked for here; products load once onOrder has the order id.
		this.payController.createOrder();
	}

	@Override
	public void onClick(View view)
	{
		if (view == this.payButton)
		{
			// The checked radio button's tag is the channel code set in onChannel; with nothing
			// checked the id is -1, findViewById gives null and pay receives null.
			View channel = findViewById(this.channelGroup.getCheckedRadioButtonId());
			this.payController.pay(channel == null ? null : (String) channel.getTag());
		}
		else if (view == this.checkButton)
		{
			this.payController.checkOrder();
		}
		else if (view == this.cancelButton)
		{
			this.payController.cancelOrder();
		}
	}

	@Override
	public void onOrder(OrderInfo order)
	{
		this.orderText.setText("订单：" + order.orderId + "\n商品：" + order.productName + "  金额：" + order.amount + "元");
		// The buttons become usable only once an order exists.
		this.payButton.setEnabled(true);
		this.checkButton.setEnabled(true);
		this.cancelButton.setEnabled(true);
		this.productController.loadProducts(order.orderId);
	}

	@Override
	public void onChannel(AppChannel channel)
	{
		// Cleared first, so a second channel answer replaces the list instead of adding to it.
		this.channelGroup.removeAllViews();
		if (channel.channels != null)
		{
			for (int i = 0; i < channel.channels.size(); i++)
			{
				RadioButton button = new RadioButton(this);
				// Ids start at 1 to match check(1) below; channels [A, B] get ids 1 and 2, and A
				// is preselected, so pressing pay without choosing uses it.
				button.setId(i + 1);
				button.setText(channel.channels.get(i).name);
				button.setTag(channel.channels.get(i).code);
				this.channelGroup.addView(button);
			}
			this.channelGroup.check(1);
		}
	}

	@Override
	public void onBalance(CoinBalance balance)
	{
		// A null balance shows 0.
		this.balanceText.setText("平台币余额：" + (balance == null ? 0 : balance.balance));
	}

	@Override
	public void onConfig(PayConfig config)
	{
		this.configText.setText(config.notice);
	}

	@Override
	public void onSuccess(String message, List<Product> products)
	{
		StringBuilder builder = new StringBuilder();
		// Each product becomes a line "name  price元"; trim then drops the last newline.
		for (Product product : products)
		{
			builder.append(product.name).append("  ").append(product.price).append("元\n");
		}
		this.productsText.setText(builder.toString().trim());
	}

	@Override
	public void onProducts(List<Product> products)
	{
		// Only the first product's detail is requested.
		this.productController.loadDetail(products.get(0).productId);
	}

	@Override
	public void onDetail(String detail)
	{
		this.detailText.setText(detail);
	}

	@Override
	public void onPaymentSuccess(PaymentResult result, String message)
	{
		// RESULT_OK is set only for a paid result; otherwise the result stays Activity's default
		// RESULT_CANCELED. The message shows either way, and the screen stays open.
		if (result != null && result.paid)
		{
			setResult(RESULT_OK);
		}
		this.messageText.setText(message);
	}

	@Override
	public void onPaymentFailure(String message)
	{
		this.messageText.setText(message);
	}

	@Override
	public void onActionSuccess(String message)
	{
		this.messageText.setText(message);
	}

	@Override
	public void onActionFailed(String message)
	{
		this.messageText.setText(message);
	}

	/**
	 * Payment, action and general failures all write to the same message text.
	 */
	@Override
	public void onFailure(String message)
	{
		this.messageText.setText(message);
	}
}
