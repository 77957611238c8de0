package com.zenratro.tetravex;

/**
 * Interface that defines the structure of a handler for the tile selected
 * event.
 */
public interface TileSelectedEventListener {

    /**
     * Event called when the grid is about to select a new tile thus
     * invalidating the current one.
     */
    void onTileSelected(TileSelection oldValue, TileSelection newValue);

}
