/*
 * Main game screen. It connects the toolbar and the board to listeners and remembers the board
 * size of the last game. New game opens a size dialog, and the completion dialog can lead to that
 * same size dialog.
 */
package com.zenratro.tetravex;

import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends BaseActivity {

    /**
     * Size of the last started game; it starts at 3 and is offered as the default in the size
     * dialog.
     */
    private int size = 3;

    private ToolBarView toolBar;
    private BoardView board;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.main_activity);

        toolBar = findViewById(R.id.main_toolbar);
        toolBar.setEventListener(new ToolBarListener());

        board = findViewById(R.id.main_board);
        board.setEventListener(new BoardListener());

        board.reset(size);
    }

    private class ToolBarListener implements ToolBarEventListener {
        @Override
        public void onNewGame() {
            CreateDialog dialog = new CreateDialog(MainActivity.this);
            dialog.setSize(size);
            dialog.setEventListener(new CreateDialogListener());
            dialog.show();

            // The board is stopped as soon as the dialog is shown, before the user picks anything.
            board.stop();
        }

        @Override
        public void onHelp() {
            Intent intent = new Intent(MainActivity.this, HelpActivity.class);
            startActivity(intent);
        }
    }

    private class BoardListener implements BoardViewEventListener {
        @Override
        public void onGameCompleted(int size, int minutes, int seconds) {
            CompletedDialog dialog = new CompletedDialog(MainActivity.this);
            dialog.setEventListener(new CompletedDialogListener());
            dialog.setValues(size, minutes, seconds);
            dialog.show();
        }
    }

    private class CreateDialogListener implements CreateDialogEventListener {
        @Override
        public void onStartNewGame(int size) {
            // The size is stored first so the next size dialog opens with it; then the board is
            // reset and redrawn.
            MainActivity.this.size = size;
            board.reset(size);
            board.invalidate();
        }
    }

    private class CompletedDialogListener implements CompletedDialogEventListener {

        @Override
        public void onStartNewGame() {
            // Same as the toolbar's new-game path, but the board is not stopped here.
            CreateDialog dialog = new CreateDialog(MainActivity.this);
            dialog.setSize(size);
            dialog.setEventListener(new CreateDialogListener());
            dialog.show();
        }

    }

}
