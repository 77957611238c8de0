package com.zenratro.tetravex;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Shader;

/**
 * An implementation of a 2-dimensional tile grid. This class is responsible for
 * drawing and managing the tiles and the grid cells.
 */
public final class Grid {

    /**
     * Paint object for drawing selection borders.
     */
    private static final Paint SELECTION_BORDER_PAINT;
    /**
     * Used by drawSelection to push the rectangle out by half this width, so the stroke sits just
     * outside the cell.
     */
    private static final int SELECTION_BORDER_SIZE = 5;

    /**
     * Paint object for drawing outer borders of an empty tile.
     */
    private static final Paint GRID_OUTER_BORDER_PAINT;
    private static final int GRID_OUTER_BORDER_SIZE = 1;

    /**
     * Paint object for filling an empty tile.
     */
    private static final Paint GRID_OUTER_FILL_PAINT;

    /**
     * Gap size between the outer and inner borders of an empty tile.
     */
    private static final int GRID_INNER_GAP_SIZE = 10;

    /**
     * Paint object for drawing inner borders of an empty tile.
     */
    private static final Paint GRID_INNER_BORDER_PAINT;
    private static final int GRID_INNER_BORDER_SIZE = 1;

    /**
     * Paint object for filling the inner area of an empty tile.
     */
    private static final Paint GRID_INNER_FILL_PAINT;

    static {
        // initialize selection border paint
        Paint selectionPaint = new Paint();
        selectionPaint.setColor(Color.RED);
        selectionPaint.setStrokeWidth(SELECTION_BORDER_SIZE);
        selectionPaint.setStyle(Style.STROKE);
        SELECTION_BORDER_PAINT = selectionPaint;
    }

    static {
        // initialize grid outer border paint
        Paint outerBorderPaint = new Paint();
        outerBorderPaint.setColor(0x66000000);
        outerBorderPaint.setStrokeWidth(GRID_OUTER_BORDER_SIZE);
        outerBorderPaint.setStyle(Style.STROKE);
        GRID_OUTER_BORDER_PAINT = outerBorderPaint;
    }

    static {
        // initialize grid outer fill paint
        Paint outerFillPaint = new Paint();
        // The gradient runs from y=0 to y=1 in unit coordinates. It only spans a whole cell
        // because drawEmptyTile scales the canvas to the cell first.
        LinearGradient shader = new LinearGradient(0, 0, 0, 1, 0x66FFFFFF, 0x66CEF4FF, Shader.TileMode.MIRROR);
        outerFillPaint.setShader(shader);
        outerFillPaint.setStyle(Style.FILL);
        GRID_OUTER_FILL_PAINT = outerFillPaint;
    }

    static {
        // initialize grid inner border paint
        Paint innerBorderPaint = new Paint();
        innerBorderPaint.setColor(0x33004F82);
        innerBorderPaint.setStrokeWidth(GRID_INNER_BORDER_SIZE);
        innerBorderPaint.setStyle(Style.STROKE);
        GRID_INNER_BORDER_PAINT = innerBorderPaint;
    }

    static {
        // initialize grid inner fill paint
        Paint innerFillPaint = new Paint();
        // A diagonal gradient over the unit square, stretched to the inner rectangle by
        // drawEmptyTile.
        LinearGradient shader = new LinearGradient(0, 0, 1, 1, 0x33D2F1FF, 0x330049A5, Shader.TileMode.MIRROR);
        innerFillPaint.setShader(shader);
        innerFillPaint.setStyle(Style.FILL);
        GRID_INNER_FILL_PAINT = innerFillPaint;
    }

    /**
     * Side length of the square grid. data holds gridSize x gridSize cells.
     */
    private int gridSize;

    /**
     * The array of grid data (tiles).
     */
    private Tile[][] data;

    /**
     * Internal members to keep track of which grid tile is selected.
     */
    private int selectedX, selectedY;

    private TileSelectedEventListener selectedListener;

    /**
     * Sets a tile at a specific grid coordinate.
     */
    public void putTile(int x, int y, Tile tile) {
        // Cells are indexed row first: data[y][x]. Coordinates must be in 0..gridSize-1, and reset
        // must have run, because data is null until then.
        data[y][x] = tile;
    }

    /**
     * Gets the tile at a specific grid coordinate.
     */
    public Tile getTileAt(int x, int y) {
        return data[y][x];
    }

    /**
     * Removes the tile at a specific grid coordinate.
     */
    public void removeTileAt(int x, int y) {
        data[y][x] = null;
    }

    /**
     * Gets the selected tile.
     */
    public Tile getSelectedTile() {
        // selectedX is the column and selectedY is the row, matching the data[y][x] layout.
        return !isSelected() ? null : data[selectedY][selectedX];
    }

    /**
     * Removes the selected tile.
     */
    public void removeSelectedTile() {
        if (isSelected()) {
            data[selectedY][selectedX] = null;
        }
    }

    /**
     * Resets the grid.
     */
    public void reset(int size) {
        gridSize = size;
        // A new array drops every tile, so every cell starts empty.
        data = new Tile[gridSize][gridSize];
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                data[i][j] = null;
            }
        }
        // Without this, a selection left over from a larger grid could point past the new bounds.
        clearSelection();
    }

    /**
     * Gets the grid size.
     */
    public int getSize() {
        return gridSize;
    }

    /**
     * Returns true if there is currently some tile selected.
     */
    public boolean isSelected() {
        // -1 in either coordinate means nothing is selected (see clearSelection).
        return selectedX >= 0 && selectedY >= 0;
    }

    /**
     * Clears the selection.
     */
    public void clearSelection() {
        selectedX = -1;
        selectedY = -1;
    }

    /**
     * Draws the grid onto a canvas at a specific position and tile size.
     */
    public void draw(Canvas canvas, float x, float y, float size) {
        // Nothing is drawn before reset. Layers go empty cells, then tiles, then selection, so the
        // selection border ends up on top.
        if (data != null) {

            // draw empty tiles
            for (int i = 0; i < gridSize; i++) {
                for (int j = 0; j < gridSize; j++) {
                    if (data[i][j] == null) {
                        // Column j maps to x and row i maps to y. With x=20 and size=100, column 2
                        // starts at 220.
                        float tx = x + j * size;
                        float ty = y + i * size;
                        drawEmptyTile(canvas, tx, ty, size);
                    }
                }
            }

            // draw tiles
            for (int i = 0; i < gridSize; i++) {
                for (int j = 0; j < gridSize; j++) {
                    if (data[i][j] != null) {
                        float tx = x + j * size;
                        float ty = y + i * size;
                        data[i][j].draw(canvas, tx, ty, size);
                    }
                }
            }

            // draw selection
            if (isSelected()) {
                drawSelection(canvas, x + selectedX * size, y + selectedY * size, size);
            }

        }
    }

    /**
     * Touches the grid at specified coordinates.
     */
    public void touch(float x, float y, float originX, float originY, float size) {
        if (data != null) {

            // Captures the old selection before it is overwritten. With nothing selected it
            // carries (-1, -1) and a null tile.
            Tile oldTile = null;

            // store previous selection
            if (isSelected()) {
                oldTile = data[selectedY][selectedX];
            }
            TileSelection old = new TileSelection(selectedX, selectedY, oldTile);

            // change selection
            selectedX = (int) ((x - originX) / size);
            // The cast truncates toward zero. With originX=20, size=100 and x=275, the column is
            // 2. The point must lie inside the grid, otherwise the lookup on the next line indexes
            // outside data.
            selectedY = (int) ((y - originY) / size);

            // new selection
            TileSelection selected = new TileSelection(selectedX, selectedY, data[selectedY][selectedX]);

            // fire on touched
            fireOnTileSelected(old, selected);

        }
    }

    /**
     * Sets the event listener on which the tile selected event will be fired.
     */
    public void setOnTileSelected(TileSelectedEventListener listener) {
        this.selectedListener = listener;
    }

    /**
     * Event caller method for the 'on tile selected' event.
     */
    private void fireOnTileSelected(TileSelection oldValue, TileSelection newValue) {
        // With no listener, a touch only moves the selection.
        if (selectedListener != null) {
            selectedListener.onTileSelected(oldValue, newValue);
        }
    }

    /**
     * Returns true if the current grid state is valid. This method ensures that all
     * tiles are valid and won't break the game rules.
     */
    public boolean isValid() {
        // Returns false before reset and whenever any cell is empty, so true means a full grid
        // where every shared edge matches.
        if (data != null) {
            for (int i = 0; i < gridSize; i++) {
                for (int j = 0; j < gridSize; j++) {
                    if (data[i][j] != null) {
                        // Only the upper and left neighbours are compared, so each shared edge is
                        // checked exactly once. A neighbour here is never null, because an empty
                        // earlier cell would already have returned false.
                        if (i > 0 && data[i - 1][j].getBottom() != data[i][j].getTop())
                            return false;
                        if (j > 0 && data[i][j - 1].getRight() != data[i][j].getLeft())
                            return false;
                    } else {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    // draws an empty grid tile on a canvas at specific position and tile size
    private static void drawEmptyTile(Canvas canvas, float x, float y, float size) {
        // The fills use gradients defined on the unit square, so the canvas is scaled to the cell
        // for them. Borders are drawn after restore so their stroke width is not scaled.
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(size, size);
        canvas.drawRect(0, 0, 1, 1, GRID_OUTER_FILL_PAINT);
        canvas.restore();
        canvas.drawRect(x, y, x + size, y + size, GRID_OUTER_BORDER_PAINT);
        canvas.save();
        // The inner box is inset by 10 px on each side. A 100 px cell gives an 80 x 80 box at
        // offset 10.
        canvas.translate(x + GRID_INNER_GAP_SIZE, y + GRID_INNER_GAP_SIZE);
        canvas.scale(size - GRID_INNER_GAP_SIZE * 2, size - GRID_INNER_GAP_SIZE * 2);
        canvas.drawRect(0, 0, 1, 1, GRID_INNER_FILL_PAINT);
        canvas.restore();
        canvas.drawRect(x + GRID_INNER_GAP_SIZE, y + GRID_INNER_GAP_SIZE, x + size - GRID_INNER_GAP_SIZE, y + size - GRID_INNER_GAP_SIZE, GRID_INNER_BORDER_PAINT);
    }

    // draws a selection border on a canvas at specific position and tile size
    private static void drawSelection(Canvas canvas, float x, float y, float size) {
        // The stroke is centred on the path, so growing the rectangle by 2.5 px per side puts the
        // 5 px border entirely outside the cell.
        canvas.drawRect(x - SELECTION_BORDER_SIZE / 2.0f, y - SELECTION_BORDER_SIZE / 2.0f, x + size + SELECTION_BORDER_SIZE / 2.0f, y + size + SELECTION_BORDER_SIZE / 2.0f, SELECTION_BORDER_PAINT);
    }

}
