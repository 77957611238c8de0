/*
 * Draws one tile as four triangles that meet at its centre, one per edge. Each triangle is filled
 * with a vertical gradient picked by that edge's number. White diagonals, a white border and the
 * four numbers near their edges are drawn on top. The paths and paints are static and built once
 * in a fixed 150-unit square, and draw scales them to the requested size. The text size comes from
 * the app state store and is read once, when the drawer is built.
 */
package ig.tetravex.android.skins.classic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;

import com.zenratro.tetravex.R;

import ig.tetravex.android.components.store.AppStateStore;
import ig.tetravex.android.gameplay.Tile;
import ig.tetravex.android.skins.SkinUtils;
import ig.tetravex.android.skins.TileDrawer;

public class ClassicTileDrawer implements TileDrawer {

    private static final float sOffsetSize = 0;
    private static final float sBorderSize = 3;
    private static final Paint sBorderPaint;

    private static final float sSegDefaultSize = 150;
    private static final Path sSegTop, sSegRight, sSegBottom, sSegLeft;
    private static final Paint[] sSegPaints;
    private static final Paint sLinePaint;

    /**
     * Raises each channel by half and clamps it at 255. A zero channel becomes 100, so a pure
     * colour still gets a lighter tint. For Color.RED (255,0,0) the result is (255,100,100),
     * because 382 is clamped to 255.
     */
    private static int getLighterColor(int color) {
        int r = (int)(Color.red(color) * 1.5);
        int g = (int)(Color.green(color) * 1.5);
        int b = (int)(Color.blue(color) * 1.5);
        if (r > 255) {
            r = 255;
        }
        if (r == 0) {
            r = 100;
        }
        if (g > 255) {
            g = 255;
        }
        if (g == 0) {
            g = 100;
        }
        if (b > 255) {
            b = 255;
        }
        if (b == 0) {
            b = 100;
        }
        return Color.rgb(r, g, b);
    }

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

        // There are nine colours, indexed by edge value minus one. Edge values must therefore be 1
        // to 9; any other value throws ArrayIndexOutOfBoundsException in draw.
        int colors[] = new int[] {
            Color.RED,
            Color.rgb(0, 200, 0),
            Color.GRAY,
            Color.BLUE,
            Color.BLACK,
            Color.rgb(200, 0, 200),
            Color.rgb(200, 100, 0),
            Color.rgb(0, 200, 200),
            Color.rgb(200, 200, 0)
        };

        sSegPaints = new Paint[9];
        for (int i = 0; i < 9; i++) {
            // The gradient is defined in path coordinates, so it scales with the paths. It runs
            // from the lighter colour at the top of the square to the base colour at the bottom,
            // and MIRROR repeats it outside that span.
            LinearGradient lg = new LinearGradient(0, 0, 0, sSegDefaultSize,
                    getLighterColor(colors[i]),
                    colors[i],
                    Shader.TileMode.MIRROR);
            sSegPaints[i] = new Paint();
            sSegPaints[i].setColor(colors[i]);
            sSegPaints[i].setStyle(Paint.Style.FILL);
            sSegPaints[i].setAntiAlias(true);
            sSegPaints[i].setShader(lg);
        }

        sLinePaint = new Paint();
        sLinePaint.setColor(Color.WHITE);
        sLinePaint.setAntiAlias(true);
        sLinePaint.setStrokeWidth(sBorderSize);
    }

    private final Context mContext;
    private final int mNumberSize;

    public ClassicTileDrawer(Context context) {
        mContext = context;
        AppStateStore appStateStore = new AppStateStore(context);
        // The size is stored in a final field, so a later change in the store only takes effect in
        // a newly built drawer.
        mNumberSize = appStateStore.getNumberSize();
    }

    @Override
    public void draw(Tile tile, Canvas canvas, int width, int height) {
        float ox = sOffsetSize;
        float oy = sOffsetSize;
        canvas.save();
        canvas.translate(ox, oy);
        // Scaling maps the 150-unit paths onto width by height; for a 60x60 tile the factor is
        // 0.4.
        float scaleX = width / sSegDefaultSize;
        float scaleY = height / sSegDefaultSize;
        canvas.scale(scaleX, scaleY);

        canvas.drawPath(sSegTop, sSegPaints[tile.getTop() - 1]);
        canvas.drawPath(sSegRight, sSegPaints[tile.getRight() - 1]);
        canvas.drawPath(sSegBottom, sSegPaints[tile.getBottom() - 1]);
        canvas.drawPath(sSegLeft, sSegPaints[tile.getLeft() - 1]);

        // Restoring before the lines and border keeps their 3-pixel stroke unscaled, instead of
        // multiplied by the tile factor.
        canvas.restore();

        canvas.drawLine(ox, oy, width + ox - 2 * sOffsetSize,
                height + oy - 2 * sOffsetSize, sLinePaint);
        canvas.drawLine(width + ox - 2 * sOffsetSize, oy, ox,
                height + oy - 2 * sOffsetSize, sLinePaint);
        canvas.drawRect(ox, oy,
                width + ox - 2 * sOffsetSize, height + oy - 2 * sOffsetSize, sBorderPaint);

        // Text size is based on the smaller tile side. The numbers are drawn last so they sit
        // above the fills and lines.
        Paint textPaint = SkinUtils.createTextPaint(mContext, R.color.classic_drawer_tile_text,
                mNumberSize, Math.min(width, height));

        final Rect rect = new Rect();
        String s = Integer.toString(tile.getTop());
        textPaint.getTextBounds(s, 0, s.length(), rect);
        // Subtracting half the bound width centres the number on its anchor. Adding half the bound
        // height to the baseline centres it vertically. Anchors sit one fifth in from the matching
        // edge, so in a 100-high tile the top number centres at y 20.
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
