package com.zenratro.tetravex;

public interface CompletedDialogEventListener {

	/**
	 * Called after the completed dialog has been dismissed by its start button.
	 */
	void onStartNewGame();
}
