package com.galneza.user;

/**
 * A saved account. account, password, token and autoLogin are kept on the device; uid and loggedIn
 * belong to the current session only.
 */
public class UserInfo {
	public String uid;
	public boolean loggedIn;
	String account;
	String password;
	String token;
	boolean autoLogin;

	public String getUid() {
		return uid;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Saved at once, so the flag lasts across restarts; with an empty account nothing is written.
	 */
	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
		UserManager.getInstance().store(this);
	}
}
