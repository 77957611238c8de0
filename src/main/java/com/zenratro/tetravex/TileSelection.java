package com.zenratro.tetravex;

/**
 * A grid cell and the tile it held when it was touched. A -1 coordinate means no selection.
 */
public final class TileSelection {

    private final int x;
    private final int y;
    private final Tile tile;

    public TileSelection(int x, int y, Tile tile) {
        this.x = x;
        this.y = y;
        this.tile = tile;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Tile getTile() {
        return tile;
    }

    public boolean isSelected() {
        return x >= 0 && y >= 0;
    }
}
