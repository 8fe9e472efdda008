/*
 * The getBalance answer: one whole-number balance, zero when absent.
 */
package com.galneza.remote.bean;

public class CoinBalance {
	public long balance;
}
