package com.galneza.common;

/**
 * The game's listener for the exit dialog: the player left the game or stayed.
 */
public interface ExitListener {
	/**
	 * Reached through ExitCallback, which drops both answers when no listener was given.
	 */
	void onExit();

	void onCancel();
}
