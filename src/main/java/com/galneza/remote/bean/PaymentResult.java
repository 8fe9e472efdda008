package com.galneza.remote.bean;

public class PaymentResult {
	public String orderId;
	public String channel;
	public String amount;
	public boolean paid;
}
