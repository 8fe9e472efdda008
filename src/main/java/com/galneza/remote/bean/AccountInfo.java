/*
 * Account and password pair, filled from the register answers and from login's bind info.
 */
package com.galneza.remote.bean;

public class AccountInfo {
	public String account;
	public String password;

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}
}
