/*
 * Receives the board side length the player chose for a new game.
 */
package com.zenratro.tetravex;

public interface CreateDialogEventListener {

	void onStartNewGame(int size);
}
