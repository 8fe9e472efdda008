/*
 * The getProductDetail answer: one detail text with its getter.
 */
package com.galneza.remote.bean;

public class ProductDetailBean {
	public String detail;

	public String getDetail() {
		return detail;
	}
}
