/*
 * Builds the drag shadow for one tile taken from a BoardView: the shadow is one board tile in
 * size, held by its centre, and drawn by the board drawer's tile drawer.
 */
package ig.tetravex.android.views;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import ig.tetravex.android.gameplay.Tile;

public class TileDragShadow extends View.DragShadowBuilder {
    private final BoardView mBoardView;
    private final Tile mTile;

    public TileDragShadow(final BoardView boardView, final Tile tile) {
        mBoardView = boardView;
        mTile = tile;
    }

    @Override
    public void onProvideShadowMetrics(final Point size, final Point touch) {
        // Casting truncates: a 33.33 px tile gives a 33 px shadow touched at 16, 16.
        final int width = (int) mBoardView.getTileWidth();
        final int height = (int) mBoardView.getTileHeight();
        size.set(width, height);
        touch.set(width / 2, height / 2);
    }

    @Override
    public void onDrawShadow(final Canvas canvas) {
        final int width = (int) mBoardView.getTileWidth();
        final int height = (int) mBoardView.getTileHeight();
        mBoardView.getBoardDrawer().getTileDrawer().draw(mTile, canvas, width, height);
    }
}
