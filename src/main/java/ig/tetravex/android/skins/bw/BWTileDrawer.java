/*
 * Paints one tile in the black-and-white style. It draws four triangles, one per edge, meeting at
 * the tile centre and shaded by that edge's value, then white diagonals and a white border, then
 * the four edge numbers. The triangles are built once as static paths in a 150-unit square and
 * scaled to the requested size, so their shape follows the tile's aspect ratio. A text paint is
 * rebuilt on every draw from the number size read in the constructor and the tile's shorter side.
 */
package ig.tetravex.android.skins.bw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.zenratro.tetravex.R;

import ig.tetravex.android.components.store.AppStateStore;
import ig.tetravex.android.gameplay.Tile;
import ig.tetravex.android.skins.SkinUtils;
import ig.tetravex.android.skins.TileDrawer;

public class BWTileDrawer implements TileDrawer {
    private final Context mContext;
    /**
     * The number-size setting is read once at construction, so this instance keeps using that
     * value for every draw.
     */
    private final int mNumberSize;

    /**
     * Offset applied to the whole tile; at 0 the translate and the 2 * offset terms in the line
     * and border coordinates have no effect.
     */
    private static final float sOffsetSize = 0;
    /**
     * Stroke width in pixels shared by the diagonals and the border. The border stroke is centred
     * on the tile edge, so half of it lies outside the tile area.
     */
    private static final float sBorderSize = 3.0f;

    private static final Paint sBorderPaint;

    static {
        sBorderPaint = new Paint();
        sBorderPaint.setColor(Color.WHITE);
        sBorderPaint.setStyle(Paint.Style.STROKE);
        sBorderPaint.setStrokeWidth(sBorderSize);
    }

    /**
     * Side of the square the segment paths are defined in; draw scales them by width/150 and
     * height/150 to fit the tile.
     */
    private static final float sSegDefaultSize = 150.0f;

    private static final Path sSegTop;
    private static final Path sSegRight;
    private static final Path sSegBottom;
    private static final Path sSegLeft;

    static {
        // Each path joins two adjacent corners of the square to its centre (75, 75), so the four
        // triangles exactly cover the square.
        sSegTop = new Path();
        sSegTop.moveTo(0, 0);
        sSegTop.lineTo(sSegDefaultSize, 0);
        sSegTop.lineTo(sSegDefaultSize / 2, sSegDefaultSize / 2);
        sSegTop.lineTo(0, 0);
        sSegTop.close();

        sSegRight = new Path();
        sSegRight.moveTo(sSegDefaultSize, 0);
        sSegRight.lineTo(sSegDefaultSize, sSegDefaultSize);
        sSegRight.lineTo(sSegDefaultSize / 2, sSegDefaultSize / 2);
        sSegRight.lineTo(sSegDefaultSize, 0);
        sSegRight.close();

        sSegBottom = new Path();
        sSegBottom.moveTo(sSegDefaultSize, sSegDefaultSize);
        sSegBottom.lineTo(sSegDefaultSize / 2, sSegDefaultSize / 2);
        sSegBottom.lineTo(0, sSegDefaultSize);
        sSegBottom.lineTo(sSegDefaultSize, sSegDefaultSize);
        sSegBottom.close();

        sSegLeft = new Path();
        sSegLeft.moveTo(0, 0);
        sSegLeft.lineTo(sSegDefaultSize / 2, sSegDefaultSize / 2);
        sSegLeft.lineTo(0, sSegDefaultSize);
        sSegLeft.lineTo(0, 0);
        sSegLeft.close();
    }

    private static final Paint[] sSegPaints;
    private static final Paint sLinePaint;

    static {
        // Nine fill shades, one per edge value: index i holds the shade for value i + 1, because
        // draw subtracts one before indexing.
        int[] colors = {Color.rgb(49, 49, 49),
                Color.rgb(189, 189, 189),
                Color.rgb(169, 169, 169),
                Color.rgb(149, 149, 149),
                Color.rgb(89, 89, 89),
                Color.rgb(109, 109, 109),
                Color.rgb(69, 69, 69),
                Color.rgb(200, 200, 200),
                Color.rgb(129, 129, 129)};

        sSegPaints = new Paint[9];
        for (int i = 0; i < 9; i++) {
            sSegPaints[i] = new Paint();
            sSegPaints[i].setColor(colors[i]);
            sSegPaints[i].setStyle(Paint.Style.FILL);
            sSegPaints[i].setAntiAlias(true);
        }

        sLinePaint = new Paint();
        sLinePaint.setColor(Color.WHITE);
        sLinePaint.setAntiAlias(true);
        sLinePaint.setStrokeWidth(sBorderSize);
    }

    public BWTileDrawer(Context context) {
        mContext = context;
        mNumberSize = new AppStateStore(context).getNumberSize();
    }

    @Override
    public void draw(Tile tile, Canvas canvas, int width, int height) {
        float dx = sOffsetSize;
        float dy = sOffsetSize;

        canvas.save();
        canvas.translate(dx, dy);
        // The scale factors map the 150-unit paths onto the tile. For example, a 300x150 tile
        // gives sx 2 and sy 1, so the triangles stretch horizontally.
        float sx = width / sSegDefaultSize;
        float sy = height / sSegDefaultSize;
        canvas.scale(sx, sy);

        // Edge values must lie in 1..9: value 1 uses sSegPaints[0], and any value outside that
        // range throws ArrayIndexOutOfBoundsException.
        canvas.drawPath(sSegTop, sSegPaints[tile.getTop() - 1]);
        canvas.drawPath(sSegRight, sSegPaints[tile.getRight() - 1]);
        canvas.drawPath(sSegBottom, sSegPaints[tile.getBottom() - 1]);
        canvas.drawPath(sSegLeft, sSegPaints[tile.getLeft() - 1]);

        // Restoring before the lines and text means they are drawn in unscaled pixel coordinates,
        // so the stroke width is not stretched by sx and sy.
        canvas.restore();

        // The two corner-to-corner diagonals trace the seams between the four triangles.
        canvas.drawLine(dx, dy, width + dx - 2 * sOffsetSize, height + dy - 2 * sOffsetSize, sLinePaint);
        canvas.drawLine(width + dx - 2 * sOffsetSize, dy, dx, height + dy - 2 * sOffsetSize, sLinePaint);
        canvas.drawRect(dx, dy, width + dx - 2 * sOffsetSize, height + dy - 2 * sOffsetSize, sBorderPaint);

        // A new paint is created for each tile draw; the shorter side drives the font scaling so
        // labels still fit narrow tiles.
        Paint textPaint = SkinUtils.createTextPaint(mContext, R.color.bw_drawer_tile_text,
                mNumberSize, Math.min(width, height));

        // This rect is reused by every label, and getTextBounds overwrites it each time. Each
        // label is centred on a point by subtracting half its bound width from x and adding half
        // its height to the baseline.
        Rect rect = new Rect();
        String text = Integer.toString(tile.getTop());
        textPaint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text,
                width / 2.0f - rect.width() / 2.0f,
                height / 5.0f + rect.height() / 2.0f,
                textPaint);

        text = Integer.toString(tile.getRight());
        textPaint.getTextBounds(text, 0, text.length(), rect);
        // Side labels sit on the vertical middle at 1/5 and 4/5 of the width. On a 150-wide tile
        // their centres land at x 30 and x 120, mirroring the top and bottom labels at 1/5 and 4/5
        // of the height.
        canvas.drawText(text,
                4.0f * width / 5.0f - rect.width() / 2.0f,
                height / 2.0f + rect.height() / 2.0f,
                textPaint);

        text = Integer.toString(tile.getBottom());
        textPaint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text,
                width / 2.0f - rect.width() / 2.0f,
                4.0f * height / 5.0f + rect.height() / 2.0f,
                textPaint);

        text = Integer.toString(tile.getLeft());
        textPaint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text,
                width / 5.0f - rect.width() / 2.0f,
                height / 2.0f + rect.height() / 2.0f,
                textPaint);
    }
}
