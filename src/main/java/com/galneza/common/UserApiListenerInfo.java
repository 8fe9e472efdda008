package com.galneza.common;

/**
 * The game's listener for the user's account changes (logout from the user centre).
 */
public interface UserApiListenerInfo {
	/**
	 * The logout payload is typed only as Object.
	 */
	void onLogout(Object obj);
}
