/*
 * Paints a classic-style board: a background drawable is stretched over the whole area, then each
 * board position is drawn as one cell. A cell is either the empty-tile drawable or a tile drawn by
 * a ClassicTileDrawer. Each cell gets its own saved canvas state, clipped and translated to that
 * cell, so the tile drawer always works from (0,0) to the cell's width and height.
 */
package ig.tetravex.android.skins.classic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.zenratro.tetravex.R;

import ig.tetravex.android.gameplay.Board;
import ig.tetravex.android.gameplay.Tile;
import ig.tetravex.android.skins.BoardDrawer;
import ig.tetravex.android.skins.TileDrawer;

public class ClassicBoardDrawer implements BoardDrawer {

    private final Drawable mBoardBgDrawable;
    private final Drawable mEmptyTileDrawable;
    private final Context mContext;
    private final TileDrawer mTileDrawer;
    private final Paint mBorderPaint;

    public ClassicBoardDrawer(Context context) {
        mContext = context;
        // getTileDrawer returns this same instance, so single tiles drawn elsewhere look the same
        // as tiles on the board.
        mTileDrawer = new ClassicTileDrawer(context);
        mBorderPaint = initBorderPaint();
        mBoardBgDrawable = context.getResources().getDrawable(R.drawable.classic_skin_board_bg);
        mEmptyTileDrawable = context.getResources().getDrawable(R.drawable.classic_skin_empty_tile);
    }

    private Paint initBorderPaint() {
        Paint result = new Paint();
        result.setStyle(Paint.Style.STROKE);
        result.setColor(mContext.getResources().getColor(R.color.classic_drawer_board_border));
        result.setAntiAlias(true);

        return result;
    }

    @Override
    public TileDrawer getTileDrawer() {
        return mTileDrawer;
    }

    @Override
    public void draw(Board board, Canvas canvas, int width, int height) {
        mBoardBgDrawable.setBounds(0, 0, width, height);
        mBoardBgDrawable.draw(canvas);
        drawTiles(board, canvas, width, height);
    }

    private void drawTiles(Board board, Canvas canvas, int width, int height) {
        // Integer division leaves a remainder, which the last row and column absorb. With width
        // 100 and size 3, the columns span 0-33, 33-66 and 66-100, so the last column is 34 wide.
        // A board size of zero throws ArithmeticException here.
        int tileWidth = width / board.getSize();
        int tileHeight = height / board.getSize();

        for (int i = 0; i < board.getSize(); i++) {
            for (int j = 0; j < board.getSize(); j++) {
                // The column index j is passed first and the row index i second.
                Tile tile = board.getTileAt(j, i);
                int left = j * tileWidth;
                int top = i * tileHeight;
                int right = (j + 1) * tileWidth;
                int bottom = (i + 1) * tileHeight;
                int tw = tileWidth;
                int th = tileHeight;
                if (j == board.getSize() - 1) {
                    right = width;
                    tw = right - left;
                }
                if (i == board.getSize() - 1) {
                    bottom = height;
                    th = bottom - top;
                }
                // The restore below undoes this cell's clip and translation, so the next cell
                // starts from the caller's canvas state instead of adding offsets.
                canvas.save();
                canvas.clipRect(left, top, right, bottom);
                canvas.translate(left, top);
                if (tile == null) {
                    mEmptyTileDrawable.setBounds(0, 0, tw, th);
                    mEmptyTileDrawable.draw(canvas);
                } else {
                    mTileDrawer.draw(tile, canvas, tw, th);
                }

                canvas.restore();
            }
        }
    }
}
