/*
 * Shows a Board on screen through a pluggable BoardDrawer and repaints whenever the board reports
 * a change. setBoard moves one shared listener from the old board to the new one, so only the
 * current board triggers a repaint. onDraw paints nothing until both a board and a drawer are set.
 * Tile size and touch-to-tile mapping both divide the view's size by the board size.
 */
package ig.tetravex.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import ig.tetravex.android.gameplay.Board;
import ig.tetravex.android.gameplay.BoardEventListener;
import ig.tetravex.android.gameplay.TilePosition;
import ig.tetravex.android.skins.BoardDrawer;

public class BoardView extends View {
    /**
     * One listener instance is kept for the view's life so the exact object added to a board can
     * later be removed from it.
     */
    private final BoardEventListenerImpl mBoardEventListener;
    private Board mBoard;
    private BoardDrawer mBoardDrawer;

    public BoardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mBoardEventListener = new BoardEventListenerImpl();
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        if (mBoard != null && mBoardDrawer != null)
            mBoardDrawer.draw(mBoard, canvas, getWidth(), getHeight());
    }

    public Board getBoard() {
        return mBoard;
    }

    /**
     * The board must not be null, since its listener is attached straight away; the invalidate
     * repaints with the new board.
     */
    public void setBoard(final Board board) {
        if (mBoard != null) mBoard.removeBoardEventListener(mBoardEventListener);
        mBoard = board;
        mBoard.addBoardEventListener(mBoardEventListener);
        this.invalidate();
    }

    public BoardDrawer getBoardDrawer() {
        return mBoardDrawer;
    }

    /**
     * No repaint is requested here, so a new drawer shows on the next draw pass.
     */
    public void setBoardDrawer(final BoardDrawer boardDrawer) {
        mBoardDrawer = boardDrawer;
    }

    public float getTileWidth() {
        if (mBoard == null) throw new RuntimeException("Board is not set");
        // Float division keeps the fraction: a 100 px width and size 3 give about 33.33 px.
        return (float) getWidth() / mBoard.getSize();
    }

    public float getTileHeight() {
        if (mBoard == null) throw new RuntimeException("Board is not set");
        return (float) getHeight() / mBoard.getSize();
    }

    /**
     * Returns null with no board or for points outside the view. For example, with a 300 px width
     * and size 3, px 250 maps to column 2. Cells match the drawers' whole-pixel ones, whose last
     * column and row take the remainder: with a 100 px width, px 66 maps to column 2.
     */
    public TilePosition getTileProjection(final int px, final int py) {
        return (mBoard != null && px >= 0 && px < getWidth() && py >= 0 && py < getHeight())
                ? new TilePosition(Math.min(px / (getWidth() / mBoard.getSize()), mBoard.getSize() - 1),
                        Math.min(py / (getHeight() / mBoard.getSize()), mBoard.getSize() - 1))
                : null;
    }

    private class BoardEventListenerImpl implements BoardEventListener {
        @Override
        public void onChanged(final Board board) {
            BoardView.this.invalidate();
        }
    }

}
