package com.galneza.common;

/**
 * The game's listener for init.
 */
public interface InitListener {
	/**
	 * Takes a String, so a class that also implements ApiListenerInfo has two onSuccess overloads.
	 */
	void onSuccess(String result);

	void onFailure(String message);
}
