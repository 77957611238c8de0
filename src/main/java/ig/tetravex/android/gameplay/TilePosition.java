package ig.tetravex.android.gameplay;

/**
 * A cell of a board: x is the column and y the row.
 */
public class TilePosition {
    private final int mX;
    private final int mY;

    public TilePosition(int x, int y) {
        mX = x;
        mY = y;
    }

    public int getX() { return mX; }
    public int getY() { return mY; }
}
