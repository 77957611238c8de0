/*
 * Paints a whole board into a width-by-height canvas area and exposes its tile painter.
 */
package ig.tetravex.android.skins;

import android.graphics.Canvas;

import ig.tetravex.android.gameplay.Board;

public interface BoardDrawer {
    TileDrawer getTileDrawer();

    void draw(Board gameBoard, Canvas canvas, int width, int height);

}
