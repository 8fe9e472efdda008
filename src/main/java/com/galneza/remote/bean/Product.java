/*
 * One entry of getProducts: id, name and price, with the price kept as text.
 */
package com.galneza.remote.bean;

public class Product {
	public String productId;
	public String name;
	public String price;
}
