/*
 * Paints a coloured-style board: a stroked outline around the whole area, then one cell per board
 * position. A cell is either the empty-tile drawable or a tile drawn by a ColoredTileDrawer. Each
 * cell is saved, clipped and translated, so the tile drawer works from (0,0) to its own size. The
 * last row and column take the pixels left over by the integer split.
 */
package ig.tetravex.android.skins.colored;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.zenratro.tetravex.R;

import ig.tetravex.android.gameplay.Board;
import ig.tetravex.android.gameplay.Tile;
import ig.tetravex.android.skins.BoardDrawer;
import ig.tetravex.android.skins.TileDrawer;

public class ColoredBoardDrawer implements BoardDrawer {

    private final Drawable mEmptyTileDrawable;
    private final Context mContext;
    private final TileDrawer mTileDrawer;
    private final Paint mBorderPaint;

    public ColoredBoardDrawer(Context context) {
        mContext = context;
        mTileDrawer = new ColoredTileDrawer(context);
        mBorderPaint = initBorderPaint();
        mEmptyTileDrawable = context.getResources().getDrawable(R.drawable.colored_skin_empty_tile);
    }

    private Paint initBorderPaint() {
        Paint result = new Paint();
        result.setStyle(Paint.Style.STROKE);
        result.setColor(mContext.getResources().getColor(R.color.colored_drawer_board_border));
        result.setAntiAlias(true);

        return result;
    }

    @Override
    public TileDrawer getTileDrawer() {
        return mTileDrawer;
    }

    @Override
    public void draw(Board board, Canvas canvas, int width, int height) {
        // The border paint keeps the default zero stroke width, which Android draws as a one-pixel
        // hairline. The tiles are drawn afterwards, so they sit above the outline.
        canvas.drawRect(0, 0, width, height, mBorderPaint);
        drawTiles(board, canvas, width, height);
    }

    private void drawTiles(Board board, Canvas canvas, int width, int height) {
        // A board size of zero divides by zero here. Height 200 with size 3 gives rows 66, 66 and
        // 68 pixels high.
        int tileWidth = width / board.getSize();
        int tileHeight = height / board.getSize();

        for (int i = 0; i < board.getSize(); i++) {
            for (int j = 0; j < board.getSize(); j++) {
                // The column index is passed first and the row index second.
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
                canvas.save();
                canvas.clipRect(left, top, right, bottom);
                canvas.translate(left, top);
                if (tile == null) {
                    mEmptyTileDrawable.setBounds(0, 0, tw, th);
                    mEmptyTileDrawable.draw(canvas);
                } else {
                    mTileDrawer.draw(tile, canvas, tw, th);
                }

                // Undoes this cell's clip and translation before the next cell.
                canvas.restore();
            }
        }
    }
}
