package com.galneza.common;

/**
 * The game's listener for a call's outcome (login, payment, follow, game box, identify).
 */
public interface ApiListenerInfo {
	/**
	 * Gets a LoginMessageInfo for login and identify, and a String from the follow dialog.
	 */
	void onSuccess(Object obj);
}
