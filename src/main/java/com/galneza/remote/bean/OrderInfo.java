package com.galneza.remote.bean;

/**
 * An order as the server holds it: its id and what the game sent when it was created.
 */
public class OrderInfo {
	public String orderId;
	/**
	 * Kept as text; nothing here parses it.
	 */
	public String amount;
	public String productName;
}
