/*
 * Callbacks for the toolbar's two buttons: start a new game and open help.
 */
package com.zenratro.tetravex;

public interface ToolBarEventListener {
    void onNewGame();
    void onHelp();
}
