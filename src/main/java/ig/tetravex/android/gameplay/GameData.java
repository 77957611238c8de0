/*
 * Holds one game's state: a scrambled buffer board, an initially empty result board the player
 * fills, a finished flag and an elapsed-seconds timer. The timer is the seconds accumulated in
 * mTimer plus, while it is running, the time since mTimerStartMs; start opens that interval and
 * stop closes it. A listener on the result board revalidates after every tile change, closing the
 * timer and firing onFinished when the board becomes valid, and reopening it if a finished board
 * is changed again.
 */
package ig.tetravex.android.gameplay;

import ig.tetravex.android.components.Formatters;

import java.util.ArrayList;

public class GameData {
    private final ArrayList<GameDataEventListener> mListeners = new ArrayList<GameDataEventListener>();
    private boolean mStarted;
    private boolean mFinished;
    private final int mSize;
    private final Board mBufferBoard;
    private final Board mResultBoard;
    private int mTimer;
    private Long mTimerStartMs;

    public static GameData createNewGame(int size, int complexity) {
        // Higher complexity means fewer distinct values and fewer scramble steps. For example,
        // size 3 with complexity 4 gives numbersAmount 6, and since (3/18)*9 = 1.5 truncates to 1,
        // it gives 8 steps; a complexity outside 1..9 makes BoardGenerator throw.
        int numbersAmount = 10 - complexity;
        int scrambleSteps = size * size - (int)(((7.0f - complexity) / 18.0f) * size * size);

        return createNewGame(size, numbersAmount, scrambleSteps);
    }

    public static GameData createNewGame(int size, int numbersAmount, int scrambleSteps) {
        Board bufferBoard =
                new BoardScrambler(new BoardGenerator(size, numbersAmount).generate(), scrambleSteps)
                    .generate();
        Board resultBoard = new Board(size);
        return new GameData(size, bufferBoard, resultBoard, 0, false);
    }

    GameData(int size, Board bufferBoard, Board resultBoard, int timer, boolean finished) {
        mSize = size;
        mBufferBoard = bufferBoard;
        mResultBoard = resultBoard;
        mTimer = timer;
        mFinished = finished;

        mResultBoard.addBoardEventListener(new ResultBoardEventListener());
    }

    public int getSize() { return mSize; }
    public Board getBufferBoard() { return mBufferBoard; }
    public Board getResultBoard() { return mResultBoard; }
    public String getTimerString() { return Formatters.createTimerString(getTimer()); }

    /**
     * Counts whole seconds only, because the running interval is truncated; for example, 2500 ms
     * adds 2 seconds.
     */
    public int getTimer() {
        return mTimerStartMs != null ?
                mTimer + (int)((System.currentTimeMillis() - mTimerStartMs) / 1000) :
                mTimer;
    }

    public boolean isStarted() { return mStarted; }

    public boolean isFinished() { return mFinished; }

    public void start() {
        mStarted = true;
        // A game restored as finished keeps its timer stopped.
        if(!mFinished)
            mTimerStartMs = System.currentTimeMillis();
        else
            mTimerStartMs = null;
    }

    public void stop() {
        // Folds the open interval into mTimer so that a later start does not count paused time.
        if(mTimerStartMs != null) {
            mTimer += (int)((System.currentTimeMillis() - mTimerStartMs) / 1000);
            mTimerStartMs = null;
        }
        mStarted = false;
    }

    public void addGameDataEventListener(GameDataEventListener listener) { mListeners.add(listener); }
    public void removeGameDataEventListener(GameDataEventListener listener) { mListeners.remove(listener); }
    protected void fireFinishedEvent() { for(GameDataEventListener listener : mListeners) listener.onFinished(this); }

    private class ResultBoardEventListener implements BoardEventListener {
        @Override
        public void onChanged(Board board) {
            boolean isValid = new BoardValidator(board).isValid();
            if(isValid) {
                if(!mFinished) {
                    mTimer += (int)((System.currentTimeMillis() - mTimerStartMs) / 1000);
                    mTimerStartMs = null;
                }
                mFinished = true;

                fireFinishedEvent();
            }
            else {
                if(mFinished) mTimerStartMs = System.currentTimeMillis();
                mFinished = false;
            }
        }
    }
}
