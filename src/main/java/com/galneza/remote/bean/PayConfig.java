package com.galneza.remote.bean;

public class PayConfig {
	/** Platform coins per unit of money. */
	public int coinRate;
	public boolean coinEnabled;
	public String notice;
}
