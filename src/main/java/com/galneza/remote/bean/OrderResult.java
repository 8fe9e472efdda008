/*
 * The createOrder answer: only the server's order id.
 */
package com.galneza.remote.bean;

public class OrderResult {
	public String orderId;
}
