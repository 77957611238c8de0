package com.zenratro.tetravex;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * An implementation of a tile object. Tile is some kind of a visual element and
 * thus does not poses any other state apart from drawing.
 */
public final class Tile {

    /**
     * The border is drawn after the canvas scale is restored, so it stays 3 px at any tile size.
     */
    private static final float BORDER_SIZE = 3.0f;
    /**
     * Zero, so the padded position and size equal x, y and size.
     */
    private static final float OFFSET_SIZE = 0.0f;

    /**
     * Paint object for drawing the tile border.
     */
    private static final Paint BORDER_PAINT;

    static {

        // initialize border paint
        BORDER_PAINT = new Paint();
        BORDER_PAINT.setColor(0xffffffff);
        BORDER_PAINT.setStyle(Style.STROKE);
        BORDER_PAINT.setStrokeWidth(BORDER_SIZE);
    }

    /**
     * Default size of created paths.
     */
    private static final float SEG_DEFAULT_SIZE = 150.0f;

    /**
     * Internal paths for each of the tile segments.
     */
    private static final Path SEG_TOP, SEG_RIGHT, SEG_BOTTOM, SEG_LEFT;

    static {

        // build the 'top' segment path
        SEG_TOP = new Path();
        // Each segment is a triangle with one tile edge as its base and its apex at the centre
        // (75, 75), so the four together fill the square.
        SEG_TOP.moveTo(0.0f, 0.0f);
        SEG_TOP.lineTo(SEG_DEFAULT_SIZE, 0.0f);
        SEG_TOP.lineTo(SEG_DEFAULT_SIZE / 2.0f, SEG_DEFAULT_SIZE / 2.0f);
        SEG_TOP.lineTo(0.0f, 0.0f);
        SEG_TOP.close();

        // build the 'right' segment path
        SEG_RIGHT = new Path();
        SEG_RIGHT.moveTo(SEG_DEFAULT_SIZE, 0.0f);
        SEG_RIGHT.lineTo(SEG_DEFAULT_SIZE, SEG_DEFAULT_SIZE);
        SEG_RIGHT.lineTo(SEG_DEFAULT_SIZE / 2.0f, SEG_DEFAULT_SIZE / 2.0f);
        SEG_RIGHT.lineTo(SEG_DEFAULT_SIZE, 0.0f);
        SEG_RIGHT.close();

        // build the 'bottom' segment path
        SEG_BOTTOM = new Path();
        SEG_BOTTOM.moveTo(SEG_DEFAULT_SIZE, SEG_DEFAULT_SIZE);
        SEG_BOTTOM.lineTo(SEG_DEFAULT_SIZE / 2.0f, SEG_DEFAULT_SIZE / 2.0f);
        SEG_BOTTOM.lineTo(0.0f, SEG_DEFAULT_SIZE);
        SEG_BOTTOM.lineTo(SEG_DEFAULT_SIZE, SEG_DEFAULT_SIZE);
        SEG_BOTTOM.close();

        // build the 'left' segment path
        SEG_LEFT = new Path();
        SEG_LEFT.moveTo(0.0f, 0.0f);
        SEG_LEFT.lineTo(SEG_DEFAULT_SIZE / 2.0f, SEG_DEFAULT_SIZE / 2.0f);
        SEG_LEFT.lineTo(0.0f, SEG_DEFAULT_SIZE);
        SEG_LEFT.lineTo(0.0f, 0.0f);
        SEG_LEFT.close();

    }

    /**
     * Paints collection for segment fill styles.
     */
    private static final Paint[] SEG_PAINTS;

    static {

        // initialize segment colors
        int colors[] = {0xffff0000, 0xff00c800, 0xff888888, 0xff0000ff, 0xff000000, 0xffc800c8, 0xffc86400, 0xff00c8c8, 0xffc8c800};
        // Segment value v uses SEG_PAINTS[v - 1], so values must be 1..9. Any other value indexes
        // outside this array in draw.
        SEG_PAINTS = new Paint[colors.length];
        for (int i = 0; i < colors.length; i++) {

            // The gradient spans the 150-unit path box and scales with the paths, lighter at the
            // top.
            LinearGradient shader = new LinearGradient(0, 0, 0, SEG_DEFAULT_SIZE, getLighterColor(colors[i]), colors[i], Shader.TileMode.MIRROR);

            // create paints
            SEG_PAINTS[i] = new Paint();
            SEG_PAINTS[i].setShader(shader);
        }

    }

    private static final Paint LINE_PAINT;

    static {
        LINE_PAINT = new Paint();
        LINE_PAINT.setColor(0xffffffff);
    }

    /**
     * Each channel is multiplied by 1.5 and capped at 255, and a zero channel becomes 100.
     * 0xc86400 becomes (255, 150, 100). The result is always opaque.
     */
    private static int getLighterColor(int color) {

        float multiplier = 1.5f;
        int r = (int) (Color.red(color) * multiplier);
        int g = (int) (Color.green(color) * multiplier);
        int b = (int) (Color.blue(color) * multiplier);

        return Color.rgb(r > 0xff ? 0xff : r == 0 ? 100 : r,
                g > 0xff ? 0xff : g == 0 ? 100 : g,
                b > 0xff ? 0xff : b == 0 ? 100 : b);
    }

    /**
     * Segment values.
     */
    private final int top, right, bottom, left;

    /**
     * Reused by every draw call to measure the digits, instead of allocating per frame.
     */
    private final Rect rect;
    private final Paint textPaint;

    /**
     * Initializes a new instance of Tile.
     */
    public Tile(int top, int right, int bottom, int left) {

        // init members
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;

        this.rect = new Rect();
        this.textPaint = new Paint();
        textPaint.setColor(0xffffffff);
    }

    /**
     * Draws the tile onto a canvas at a specific position and tile size.
     */
    public void draw(Canvas canvas, float x, float y, float size) {

        // the padding tile size
        float paddedTileSize = size - OFFSET_SIZE * 2;
        float paddedX = x + OFFSET_SIZE;
        float paddedY = y + OFFSET_SIZE;

        // draw segments
        canvas.save();
        canvas.translate(paddedX, paddedY);
        // Maps the 150-unit paths onto the tile. Size 90 gives a scale of 0.6.
        canvas.scale(paddedTileSize / SEG_DEFAULT_SIZE, paddedTileSize / SEG_DEFAULT_SIZE);
        canvas.drawPath(SEG_TOP, SEG_PAINTS[top - 1]);
        canvas.drawPath(SEG_RIGHT, SEG_PAINTS[right - 1]);
        canvas.drawPath(SEG_BOTTOM, SEG_PAINTS[bottom - 1]);
        canvas.drawPath(SEG_LEFT, SEG_PAINTS[left - 1]);
        // Restored before the diagonals and border so their stroke widths are not scaled.
        canvas.restore();

        // diagonals
        canvas.drawLine(paddedX, paddedY, paddedX + paddedTileSize, paddedY + paddedTileSize, LINE_PAINT);
        canvas.drawLine(paddedX + paddedTileSize, paddedY, paddedX, paddedY + paddedTileSize, LINE_PAINT);

        // border
        canvas.drawRect(paddedX, paddedY, paddedX + paddedTileSize, paddedY + paddedTileSize, BORDER_PAINT);

        // values
        textPaint.setTextSize(size / 3.5f);
        String text;

        // Text size is size/3.5, for example 40 for a 140 px tile. Each digit is centred on a
        // point one fifth in from its edge. Adding half the text height to the baseline roughly
        // centres it vertically.
        text = Integer.toString(top);
        textPaint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text, x + size / 2.0f - rect.width() / 2.0f, y + size / 5.0f + rect.height() / 2.0f, textPaint);

        text = Integer.toString(right);
        textPaint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text, x + (4.0f * size / 5.0f) - rect.width() / 2.0f, y + size / 2.0f + rect.height() / 2.0f, textPaint);

        text = Integer.toString(bottom);
        textPaint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text, x + size / 2.0f - rect.width() / 2.0f, y + (4.0f * size / 5.0f) + rect.height() / 2.0f, textPaint);

        text = Integer.toString(left);
        textPaint.getTextBounds(text, 0, text.length(), rect);
        canvas.drawText(text, x + size / 5.0f - rect.width() / 2.0f, y + size / 2.0f + rect.height() / 2.0f, textPaint);
    }

    /**
     * Gets the top segment value of this instance.
     */
    public int getTop() {
        return top;
    }

    /**
     * Gets the right segment value of this instance.
     */
    public int getRight() {
        return right;
    }

    /**
     * Gets the bottom segment value of this instance.
     */
    public int getBottom() {
        return bottom;
    }

    /**
     * Gets the left segment value of the instance.
     */
    public int getLeft() {
        return left;
    }

}
