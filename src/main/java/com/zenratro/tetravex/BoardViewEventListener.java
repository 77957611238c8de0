/*
 * Receives a solved board's side length and the elapsed time, split into minutes and seconds.
 */
package com.zenratro.tetravex;

public interface BoardViewEventListener {

	void onGameCompleted(int size, int minutes, int seconds);
}
