package com.galneza.remote.bean;

public class ActionResult {
	public String orderId;
	public int status;
}
