/*
 * Paints one tile into a width-by-height area starting at the current canvas origin.
 */
package ig.tetravex.android.skins;

import android.graphics.Canvas;

import ig.tetravex.android.gameplay.Tile;

public interface TileDrawer {
    void draw(Tile tile, Canvas canvas, int width, int height);
}
