/*
 * Holds one tile's four edge values, set once in the constructor in the order left, top, right,
 * bottom and read back through one getter per edge; being Serializable, a tile can go through Java
 * object serialization.
 */
package ig.tetravex.android.gameplay;

import java.io.Serializable;

/**
 * An immutable tile with one value on each edge.
 */
public class Tile implements Serializable {
    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    public Tile(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public int getLeft() { return mLeft; }
    public int getTop() { return mTop; }
    public int getRight() { return mRight; }
    public int getBottom() { return mBottom; }
}
