/*
 * Builds a random solvable Tetravex puzzle by generating tiles in solved order, so adjacent edges
 * match, then dropping each tile into a random empty cell of the grid to scramble it.
 */
package com.zenratro.tetravex;

import java.util.Random;

final class Utility {
    private Utility() {
    }

    public static void fillRandomTiles(Grid grid, int n) {
        // The placement loop below treats a null from getTileAt as an empty cell.
        grid.reset(n);
        TempTile[][] tempTiles = new TempTile[n][n];

        Random r = new Random();
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                TempTile tempTile = new TempTile();
                if (y > 0) {
                    tempTile.top = tempTiles[y - 1][x].bottom;
                } else {
                    // Edge values range from 1 to 9.
                    tempTile.top = r.nextInt(9) + 1;
                }
                if (x > 0) {
                    tempTile.left = tempTiles[y][x - 1].right;
                } else {
                    tempTile.left = r.nextInt(9) + 1;
                }
                tempTile.right = r.nextInt(9) + 1;
                tempTile.bottom = r.nextInt(9) + 1;
                tempTiles[y][x] = tempTile;

                int randomPlaceY = r.nextInt(n);
                int randomPlaceX = r.nextInt(n);
                Tile tile = grid.getTileAt(randomPlaceX, randomPlaceY);
                // Keeps drawing random cells until an empty one turns up, so later tiles need more
                // tries as the grid fills.
                while (tile != null) {
                    randomPlaceY = r.nextInt(n);
                    randomPlaceX = r.nextInt(n);
                    tile = grid.getTileAt(randomPlaceX, randomPlaceY);
                }
                grid.putTile(randomPlaceX, randomPlaceY,
                             new Tile(tempTile.top, tempTile.right, tempTile.bottom, tempTile.left));
            }
        }
    }

    /**
     * Keeps the solved layout's edges so each neighbour can copy the matching side.
     */
    private static class TempTile {
        public int top, right, bottom, left;
    }
}
