package com.galneza.remote.bean;

/**
 * An order as the server holds it: what the game sent when it was created, and its status.
 */
public class OrderInfo {
	public String orderId;
	public String uid;
	public String amount;
	public String productId;
	public String productName;
	public String roleId;
	public String serverId;
	public String billNo;
	public String extraInfo;
	/** 0 unpaid, 1 paid, 2 cancelled. */
	public int status;
}
