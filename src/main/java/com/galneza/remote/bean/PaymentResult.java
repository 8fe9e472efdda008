/*
 * The pay answer: whether it was paid; false when the field is missing.
 */
package com.galneza.remote.bean;

public class PaymentResult {
	public boolean paid;
}
