/*
 * Runs the puzzle screen. It shows a buffer board and a result board from a GameData, and the
 * player drags tiles within or between them to swap cells. onCreate picks the skin and theme
 * before inflating the layout, wires up the views, then loads the saved game or builds a default
 * one and attaches it through assignGameData. The drag state lives in activity fields: the touch
 * listener fills them when a drag begins, and the drag listener of the board under the drop reads
 * them to swap tiles, then clears them in a posted message. A handler task that reschedules itself
 * refreshes the timer text every second, and a listener on GameData opens the finished dialog.
 */
package ig.tetravex.android.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenratro.tetravex.R;

import ig.tetravex.android.components.RateAppInvoker;
import ig.tetravex.android.components.ShareGameResultInvoker;
import ig.tetravex.android.components.store.AppStateStore;
import ig.tetravex.android.components.store.GameDataStore;
import ig.tetravex.android.fragments.GameFinishedDialogFragment;
import ig.tetravex.android.fragments.NewGameDialogFragment;
import ig.tetravex.android.fragments.OnDialogConfirmListener;
import ig.tetravex.android.fragments.SettingsDialogFragment;
import ig.tetravex.android.gameplay.BoardUtils;
import ig.tetravex.android.gameplay.GameConstants;
import ig.tetravex.android.gameplay.GameData;
import ig.tetravex.android.gameplay.GameDataEventListener;
import ig.tetravex.android.gameplay.Tile;
import ig.tetravex.android.gameplay.TilePosition;
import ig.tetravex.android.skins.Skin;
import ig.tetravex.android.skins.SkinFactory;
import ig.tetravex.android.views.BoardView;
import ig.tetravex.android.views.TileDragShadow;

public class GameActivity extends AppCompatActivity {

    /**
     * Milliseconds between timer-text refreshes, passed to postDelayed.
     */
    private static final int TIMER_HANDLER_TIMEOUT = 1000;

    private GameData mGameData;
    private GameDataListener mGameDataListener;

    private Button mNewGameButton;
    private Button mSettingsButton;
    private TextView mTimerText;
    private BoardView mBufferBoardView;
    private BoardView mResultBoardView;

    /**
     * Drag state shared by the touch and drag listeners of both boards: set together when a drag
     * starts and cleared together after it ends.
     */
    private TilePosition mDragStartPosition;
    private BoardView mDragSource;
    private Tile mDragTile;
    /**
     * True from the start of a drag until the posted cleanup runs; while it is set, touches start
     * no new drag.
     */
    private boolean mDragging;

    private Handler mTimerHandler;
    private TimerHandlerTask mTimerHandlerTask;

    private Skin mSkin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get the skin to use and set the theme
        mSkin = new SkinFactory(
                this,
                new AppStateStore(this).getSkin()).build();
        // The theme must be set before setContentView so the inflated views use it.
        setTheme(mSkin.getThemeId());

        setContentView(R.layout.game_activity);

        mGameDataListener = new GameDataListener();

        // post only queues the first tick, so it runs after onCreate returns; until then the task
        // finds mGameData null and skips the text.
        this.initUiGamePlay();
        this.initTimerText();
        this.initButtons();
        // The board views must be found before assignGameData hands them their boards.
        this.initBufferBoard();
        this.initResultBoard();

        GameData gameData = initGamePlay();
        assignGameData(gameData);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mGameData != null) {
            // Stops the game while the activity is paused; onResume starts it again.
            mGameData.stop();
        }

        // store last game instance
        new GameDataStore(this).save(mGameData);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mGameData != null) {
            // On first launch this follows the start already made in assignGameData during
            // onCreate.
            mGameData.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the timer loop, which would otherwise keep this finished activity alive.
        mTimerHandler.removeCallbacks(mTimerHandlerTask);
        super.onDestroy();
    }

    /**
     * Returns the game read from GameDataStore, or a new game of default size and complexity when
     * read gives null.
     */
    private GameData initGamePlay() {
        GameData gameData = new GameDataStore(this).read();

        if (gameData == null) {
            gameData = GameData.createNewGame(GameConstants.DEFAULT_SIZE, GameConstants.DEFAULT_COMPLEXITY);
        }

        return gameData;
    }

    private void initUiGamePlay() {
        mDragging = false;

        mTimerHandlerTask = new TimerHandlerTask();
        // Created on the main thread, so the handler uses the main looper and the task may touch
        // views.
        mTimerHandler = new Handler();
        mTimerHandler.post(mTimerHandlerTask);
    }

    private void initTimerText() {
        mTimerText = this.findViewById(R.id.game_activity_timer_text);
    }

    private void initButtons() {
        mNewGameButton = this.findViewById(R.id.game_activity_new_game_button);
        mNewGameButton.setOnClickListener(new NewGameButtonListener());

        mSettingsButton = this.findViewById(R.id.game_activity_settings_button);
        mSettingsButton.setOnClickListener(new SettingsButtonListener());
    }

    private void initBufferBoard() {
        mBufferBoardView = this.findViewById(R.id.game_activity_buffer_tile_grid);
        mBufferBoardView.setOnTouchListener(new BoardViewTouchListener(mBufferBoardView));
        mBufferBoardView.setOnDragListener(new BoardViewDragListener(mBufferBoardView));

        mBufferBoardView.setBoardDrawer(mSkin.getBoardDrawer());
    }

    private void initResultBoard() {
        mResultBoardView = this.findViewById(R.id.game_activity_result_tile_grid);
        mResultBoardView.setOnTouchListener(new BoardViewTouchListener(mResultBoardView));
        mResultBoardView.setOnDragListener(new BoardViewDragListener(mResultBoardView));

        mResultBoardView.setBoardDrawer(mSkin.getBoardDrawer());
    }

    /**
     * Detaching the listener from the old game stops its finish from opening a dialog. Both board
     * views are then pointed at the new boards and the new game is started. mDragging is reset so
     * a drag left over from the old game does not block touches.
     */
    private void assignGameData(GameData gameData) {
        if (mGameData != null) {
            mGameData.removeGameDataEventListener(mGameDataListener);
        }

        mGameData = gameData;
        mGameData.addGameDataEventListener(mGameDataListener);

        mBufferBoardView.setBoard(mGameData.getBufferBoard());
        mResultBoardView.setBoard(mGameData.getResultBoard());

        mGameData.start();
        mDragging = false;
    }

    /**
     * Applies a new skin by recreating the activity with the same intent, since the theme is set
     * only in onCreate. The game is saved in onPause, and the new instance's initGamePlay reads it
     * back.
     */
    private void refreshSkin() {
        finish();
        startActivity(getIntent());
    }

    private void updateTimerText() {
        if (mGameData != null) {
            mTimerText.setText(mGameData.getTimerString());
        }
    }

    /**
     * The current game stays in place until the dialog confirms; only then is a game built from
     * the chosen size and complexity and swapped in.
     */
    private void startNewGame() {
        final NewGameDialogFragment df = new NewGameDialogFragment();
        df.setOnDialogConfirmListener(new OnDialogConfirmListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                GameData gameData = GameData.createNewGame(df.getBoardSize(), df.getComplexity());
                assignGameData(gameData);
                dialog.dismiss();
            }
        });

        df.show(getSupportFragmentManager(), "NewGameDialogFragment");
    }

    private void rateApp() {
           new RateAppInvoker(this).invoke();
           // Records the app as rated as soon as the rating flow is invoked; nothing here checks
           // its outcome.
           new AppStateStore(this).setAppRated(true);
    }

    private void tellFriends() {
        if (mGameData != null) {
            new ShareGameResultInvoker(this, mGameData).invoke();
        }
    }

    private class TimerHandlerTask implements Runnable {
        @Override
        public void run() {
            // The text freezes while the game is stopped, but the loop below keeps rescheduling
            // itself until onDestroy.
            if (mGameData != null && mGameData.isStarted()) {
                GameActivity.this.updateTimerText();
            }

            // Each tick posts the next one, so the single post in initUiGamePlay keeps the loop
            // running.
            mTimerHandler.postDelayed(mTimerHandlerTask, TIMER_HANDLER_TIMEOUT);
        }
    }

    private class NewGameButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startNewGame();
        }
    }

    // this class is really used for the BufferBoardView and the ResultBoardView
    private class BoardViewTouchListener implements View.OnTouchListener {

        /**
         * The board this listener is attached to; the touch coordinates are relative to it.
         */
        private final BoardView mListeningBoardView;

        BoardViewTouchListener(BoardView listeningBoardView) {
            mListeningBoardView = listeningBoardView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches during a drag or after the game has finished are consumed with no effect.
            if (mDragging || (mGameData != null && mGameData.isFinished())) {
                return true;
            }

            // Points outside the view's width and height are consumed without mapping them to a
            // cell.
            if (event.getX() < 0 || event.getX() >= mListeningBoardView.getWidth()
                    || event.getY() < 0 || event.getY() >= mListeningBoardView.getHeight()) {
                return true;
            }

            // The float coordinates are truncated to ints to map the point to a cell.
            TilePosition tp = mListeningBoardView.getTileProjection(
                    (int) event.getX(),
                    (int) event.getY());

            // Positions that BoardUtils rejects for this board start nothing.
            if (!BoardUtils.isValidTilePosition(mListeningBoardView.getBoard(), tp)) {
                return true;
            }

            final Tile tile = mListeningBoardView.getBoard().getTileAt(tp);
            // An empty cell starts no drag. Otherwise the source board, start cell and tile are
            // recorded for the drop side before startDrag. For example, touching a tile on the
            // buffer board sets mDragSource to mBufferBoardView, and dropping it on the result
            // board swaps across the two boards.
            if (tile != null) {
                mDragSource = mListeningBoardView;
                mDragStartPosition = tp;
                mDragTile = tile;
                TileDragShadow shadow = new TileDragShadow(mListeningBoardView, tile);
                // No clip data or local state is passed; the drop side reads the shared fields
                // instead.
                mListeningBoardView.startDrag(null, shadow, null, 0);
                mDragging = true;
            }

            return true;
        }
    }


    /**
     * Tracks, for one board, whether the drag pointer is over it and its last position there. Both
     * boards receive the start and end events, because each returns true for ACTION_DRAG_STARTED,
     * but only the board with mEntered set at the end makes the swap.
     */
    private class BoardViewDragListener implements View.OnDragListener {
        private final BoardView mListeningBoardView;
        private boolean mEntered;
        private int mX;
        private int mY;

        BoardViewDragListener(BoardView listeningBoardView) {
            mListeningBoardView = listeningBoardView;
        }

        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            boolean result = true;
            switch (dragEvent.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // A new drag clears any entry flag left over from the previous one.
                    mEntered = false;
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:
                    mEntered = true;
                    break;

                case DragEvent.ACTION_DRAG_LOCATION:
                    // Location events arrive only while the pointer is inside this view, so these
                    // fields hold the drop point when the drag ends.
                    mX = (int) dragEvent.getX();
                    mY = (int) dragEvent.getY();
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    mEntered = false;
                    break;

                case DragEvent.ACTION_DROP:
                    // Accepts the drop only if the pointer entered this board; the swap waits for
                    // ACTION_DRAG_ENDED.
                    result = mEntered;
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    // swap Tiles if necessary
                    if (mEntered && mDragSource != null) {
                        TilePosition tp = mListeningBoardView.getTileProjection(mX, mY);
                        if (BoardUtils.isValidTilePosition(mListeningBoardView.getBoard(), tp)) {
                            // The target cell takes the dragged tile and the start cell takes
                            // whatever was at the target, which may be null. Dropping a tile on
                            // its own cell reads it back as tempTile and writes it to the same
                            // cell, so nothing changes.
                            Tile tempTile = mListeningBoardView.getBoard().getTileAt(tp);
                            mListeningBoardView.getBoard().setTileAt(tp, mDragTile);
                            mDragSource.getBoard().setTileAt(mDragStartPosition, tempTile);
                        }
                    }

                    // Clearing is posted rather than done inline because every board gets
                    // ACTION_DRAG_ENDED, and the board that swaps may be handled after the other
                    // one; clearing at once would null mDragSource before that board reads it. The
                    // mDragging check makes the second posted runnable do nothing.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDragging) {
                                mDragging = false;
                                mDragSource = null;
                                mDragStartPosition = null;
                                mDragTile = null;
                            }
                        }
                    });
                    break;

                default:
                    // Actions not handled above report false.
                    result = false;
                    break;
            }

            return result;
        }
    }


    private class SettingsButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final SettingsDialogFragment df = new SettingsDialogFragment();
            df.setOnDialogConfirmListener(new OnDialogConfirmListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    // Both settings are stored before the activity is recreated, so the new
                    // instance reads them when it starts.
                    int skinId = df.getSkin();
                    int numberSize = df.getNumberSize();

                    AppStateStore appStateStore = new AppStateStore(GameActivity.this);
                    appStateStore.setSkin(skinId);
                    appStateStore.setNumberSize(numberSize);

                    dialog.dismiss();
                    GameActivity.this.refreshSkin();
                }
            });

            df.show(getSupportFragmentManager(), "SettingsDialogFragment");
        }
    }

    /**
     * Opens the finished dialog when the game reports completion; each button dismisses the dialog
     * before sharing, rating or starting a new game.
     */
    private class GameDataListener implements GameDataEventListener {
        @Override
        public void onFinished(GameData gameData) {
            final GameFinishedDialogFragment df = new GameFinishedDialogFragment();
            // Hands the dialog the activity's current game, not the gameData argument of the
            // callback.
            df.setGameData(mGameData);

            df.setOnGameFinishedDialogListener(new GameFinishedDialogFragment.OnGameFinishedDialogListener() {
                @Override
                public void onTellFriends(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    tellFriends();
                }

                @Override
                public void onRateApp(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    rateApp();
                }

                @Override
                public void onNewGame(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    startNewGame();
                }
            });

            df.show(getSupportFragmentManager(), "GameFinishedDialogFragment");
        }
    }
}
