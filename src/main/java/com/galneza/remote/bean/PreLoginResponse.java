package com.galneza.remote.bean;

/**
 * The quick account the server makes for a new device.
 */
public class PreLoginResponse {
	/**
	 * Any field the answer leaves out stays null.
	 */
	public String account;
	public String password;
	public String encryptToken;
}
