/*
 * The getPayConfig answer: one notice text, null when absent.
 */
package com.galneza.remote.bean;

public class PayConfig {
	public String notice;
}
