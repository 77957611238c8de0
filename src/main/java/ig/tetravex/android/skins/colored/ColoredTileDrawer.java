/*
 * Draws one tile as four solid-coloured triangles that meet at its centre, one per edge, each
 * picked by that edge's number. White diagonals, a white border and the four numbers near their
 * edges are drawn on top. The shared static paths live in a 150-unit square, which draw scales to
 * the tile size. The text size is read from the app state store once, at construction.
 */
package ig.tetravex.android.skins.colored;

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

public class ColoredTileDrawer implements TileDrawer {

    private static final float sOffsetSize = 0;
    private static final float sBorderSize = 3;
    private static final Paint sBorderPaint;

    private static final float sSegDefaultSize = 150;
    private static final Path sSegTop, sSegRight, sSegBottom, sSegLeft;
    private static final Paint[] sSegPaints;
    private static final Paint sLinePaint;

    static {
        sBorderPaint = new Paint();
        sBorderPaint.setColor(Color.WHITE);
        sBorderPaint.setStyle(Paint.Style.STROKE);
        sBorderPaint.setStrokeWidth(sBorderSize);

        // Each triangle has one side of the 150-unit square as its base and its apex at the centre
        // (75,75). Together the four triangles cover the square.
        sSegTop = new Path();
        sSegTop.moveTo(0, 0);
        sSegTop.lineTo(sSegDefaultSize, 0);
        sSegTop.lineTo(sSegDefaultSize / 2, sSegDefaultSize / 2);
        sSegTop.lineTo(0, 0);
        sSegTop.close();

        sSegRight= new Path();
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

        // There are nine colours, indexed by edge value minus one. Edge values must be 1 to 9;
        // anything else throws ArrayIndexOutOfBoundsException in draw.
        int colors[] = new int[] {
            Color.rgb(203, 23, 23),
            Color.rgb(242, 120, 0),
            Color.rgb(31, 119, 227),
            Color.rgb(18, 239, 106),
            Color.rgb(239, 18, 158),
            Color.rgb(177, 239, 27),
            Color.rgb(118, 49, 130),
            Color.rgb(242, 232, 0),
            Color.rgb(152, 15, 239)
        };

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

    private final Context mContext;
    private final int mNumberSize;

    public ColoredTileDrawer(Context context) {
        mContext = context;
        AppStateStore appStateStore = new AppStateStore(context);
        // The size is captured in a final field, so a later change in the store is only seen by a
        // newly built drawer.
        mNumberSize = appStateStore.getNumberSize();
    }

    @Override
    public void draw(Tile tile, Canvas canvas, int width, int height) {
        float ox = sOffsetSize;
        float oy = sOffsetSize;
        canvas.save();
        canvas.translate(ox, oy);
        // Scaling maps the 150-unit paths onto width by height; a 90x60 tile gives factors 0.6 and
        // 0.4.
        float scaleX = width / sSegDefaultSize;
        float scaleY = height / sSegDefaultSize;
        canvas.scale(scaleX, scaleY);

        canvas.drawPath(sSegTop, sSegPaints[tile.getTop() - 1]);
        canvas.drawPath(sSegRight, sSegPaints[tile.getRight() - 1]);
        canvas.drawPath(sSegBottom, sSegPaints[tile.getBottom() - 1]);
        canvas.drawPath(sSegLeft, sSegPaints[tile.getLeft() - 1]);

        // Restoring here keeps the lines and border at a real 3-pixel stroke, instead of one
        // scaled by the tile factor.
        canvas.restore();

        canvas.drawLine(ox, oy, width + ox - 2 * sOffsetSize,
                height + oy - 2 * sOffsetSize, sLinePaint);
        canvas.drawLine(width + ox - 2 * sOffsetSize, oy, ox,
                height + oy - 2 * sOffsetSize, sLinePaint);
        canvas.drawRect(ox, oy,
                width + ox - 2 * sOffsetSize, height + oy - 2 * sOffsetSize, sBorderPaint);

        // Text size is based on the smaller tile side. The numbers are drawn after the fills and
        // lines, so they stay on top.
        Paint textPaint = SkinUtils.createTextPaint(mContext, R.color.colored_drawer_tile_text,
                mNumberSize, Math.min(width, height));

        final Rect rect = new Rect();
        String s = Integer.toString(tile.getTop());
        textPaint.getTextBounds(s, 0, s.length(), rect);
        // Each number is centred on its anchor: half its bound width is subtracted from x, and
        // half its bound height is added to the baseline. Anchors lie one fifth in from the
        // matching edge; for a 100-wide tile the left number centres at x 20 and the right at x
        // 80.
        canvas.drawText(s, width / 2.0f - rect.width() / 2.0f, height / 5.0f + rect.height() / 2.0f, textPaint);

        s = Integer.toString(tile.getRight());
        textPaint.getTextBounds(s, 0, s.length(), rect);
        canvas.drawText(s, 4 * width / 5.0f - rect.width() / 2.0f, height / 2.0f + rect.height() / 2.0f, textPaint);

        s = Integer.toString(tile.getBottom());
        textPaint.getTextBounds(s, 0, s.length(), rect);
        canvas.drawText(s, width / 2.0f - rect.width() / 2.0f, 4 * height / 5.0f + rect.height() / 2.0f, textPaint);

        s = Integer.toString(tile.getLeft());
        textPaint.getTextBounds(s, 0, s.length(), rect);
        canvas.drawText(s, width / 5.0f - rect.width() / 2.0f, height / 2.0f + rect.height() / 2.0f, textPaint);
    }
}
