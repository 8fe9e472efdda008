package com.galneza.user;

import android.text.TextUtils;

/**
 * The accounts saved on this device for one app from its login page, newest first.
 */
public class UserFile {
	private final String appId;

	public UserFile(String appId) {
		this.appId = appId;
	}

	/**
	 * No saved accounts gives an empty array; entries are separated by newlines.
	 */
	public String[] listAccounts() {
		String list = UserManager.getInstance().getString("accounts_" + appId);
		return TextUtils.isEmpty(list) ? new String[0] : list.split("\n");
	}

	/**
	 * Puts the account first and drops its older entry, so re-adding moves it to the top without
	 * duplicating it.
	 */
	public void add(String account) {
		StringBuilder list = new StringBuilder(account);
		for (String saved : listAccounts()) {
			if (!saved.equals(account)) {
				list.append('\n').append(saved);
			}
		}
		UserManager.getInstance().putString("accounts_" + appId, list.toString());
	}
}
