/*
 * Holds a square grid of tiles indexed by column x and row y, stored row-first, and notifies
 * registered listeners after every tile assignment. Each setTileAt call fires onChanged
 * synchronously, so a listener already sees the new tile in place when it inspects the board.
 */
package ig.tetravex.android.gameplay;

import java.io.Serializable;
import java.util.ArrayList;

public class Board implements Serializable {
    private final int mSize;
    private final Tile[][] mTiles;
    /**
     * Marked transient, so the listener list is left out of serialized state.
     */
    private final transient ArrayList<BoardEventListener> mListeners;

    @SuppressWarnings("unused") private Board() { mTiles = null; mSize = 0; mListeners = null; }

    public Board(int size) {
        mSize = size;
        mTiles = new Tile[mSize][mSize];
        mListeners = new ArrayList<BoardEventListener>();
    }

    public int getSize() { return mSize; }

    public Tile getTileAt(int x, int y) { return mTiles[y][x]; }
    public Tile getTileAt(TilePosition tp) { return getTileAt(tp.getX(), tp.getY()); }

    public void setTileAt(int x, int y, Tile tile) {
        mTiles[y][x] = tile;
        fireOnChangedEvent();
    }
    public void setTileAt(TilePosition tp, Tile tile) { setTileAt(tp.getX(), tp.getY(), tile); }

    public void addBoardEventListener(BoardEventListener listener) { mListeners.add(listener); }
    public void removeBoardEventListener(BoardEventListener listener) { mListeners.remove(listener); }
    private void fireOnChangedEvent() { for(BoardEventListener listener : mListeners) listener.onChanged(this); }
}
