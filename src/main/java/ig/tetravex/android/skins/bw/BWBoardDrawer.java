/*
 * Renders the black-and-white board: it outlines the whole area, then splits it into a
 * size-by-size grid and paints each cell. For each cell the canvas is clipped and translated so
 * the cell's top-left corner becomes the origin. Then either the empty-tile drawable or the shared
 * BWTileDrawer paints in those local coordinates. getTileDrawer returns that same tile drawer
 * instance, so tiles drawn elsewhere match the board.
 */
package ig.tetravex.android.skins.bw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.zenratro.tetravex.R;

import ig.tetravex.android.gameplay.Board;
import ig.tetravex.android.gameplay.Tile;
import ig.tetravex.android.skins.BoardDrawer;
import ig.tetravex.android.skins.TileDrawer;

public class BWBoardDrawer implements BoardDrawer {
    private final Context mContext;
    private final TileDrawer mTileDrawer;
    private final Paint mBorderPaint;
    private final Drawable mEmptyTileDrawable;

    public BWBoardDrawer(Context context) {
        mContext = context;
        mTileDrawer = new BWTileDrawer(context);
        mBorderPaint = initBorderPaint();
        mEmptyTileDrawable = context.getResources().getDrawable(R.drawable.bw_skin_empty_tile);
    }

    private Paint initBorderPaint() {
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(mContext.getResources().getColor(R.color.bw_drawer_board_border));
        borderPaint.setAntiAlias(true);
        return borderPaint;
    }

    @Override
    public TileDrawer getTileDrawer() {
        return mTileDrawer;
    }

    @Override
    public void draw(Board gameBoard, Canvas canvas, int width, int height) {
        canvas.drawRect(0, 0, width, height, mBorderPaint);
        drawTiles(gameBoard, canvas, width, height);
    }

    private void drawTiles(Board gameBoard, Canvas canvas, int width, int height) {
        int tw0, th0, tw, th, dx, dy;

        // Base cell size comes from integer division. For example, width 500 on a 3x3 board gives
        // 166 px columns; the last column starts at 332 and is stretched to 168 px to reach 500.
        tw0 = width / gameBoard.getSize();
        th0 = height / gameBoard.getSize();

        for (int y = 0; y < gameBoard.getSize(); y++) {
            for (int x = 0; x < gameBoard.getSize(); x++) {
                Tile tile = gameBoard.getTileAt(x, y);
                int x0 = x * tw0;
                int y0 = y * th0;
                int x1 = (x + 1) * tw0;
                int y1 = (y + 1) * th0;
                tw = tw0;
                th = th0;

                // The last column and row take up the rest left by the integer division
                if (x == gameBoard.getSize() - 1) {
                    x1 = width;
                    tw = x1 - x0;
                }

                if (y == gameBoard.getSize() - 1) {
                    y1 = height;
                    th = y1 - y0;
                }

                // save and restore bracket each cell so its clip and translation don't carry over
                // into the next cell.
                canvas.save();
                dx = x0;
                dy = y0;
                canvas.clipRect(x0, y0, x1, y1);
                canvas.translate(dx, dy);
                // A null tile marks an empty slot. The shared drawable's bounds are reset for each
                // cell because the last row and column can be larger than the others.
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
