package com.zenratro.tetravex;

import java.util.List;
import java.util.function.Function;

/**
 * Test helper: lays a front's tiles out on an n x n board so that every shared edge matches.
 */
public final class TileSolver {

    /**
     * edges gives a tile's {left, top, right, bottom}. Returns the tiles row by row, or null when
     * no layout fits.
     */
    public static <T> T[] solve(List<T> tiles, int n, Function<T, int[]> edges, T[] layout) {
        return place(tiles, n, edges, layout, new boolean[tiles.size()], 0) ? layout : null;
    }

    private static <T> boolean place(List<T> tiles, int n, Function<T, int[]> edges, T[] layout,
            boolean[] used, int cell) {
        if (cell == n * n) {
            return true;
        }
        for (int i = 0; i < tiles.size(); i++) {
            int[] e = edges.apply(tiles.get(i));
            if (used[i]
                    || cell % n > 0 && edges.apply(layout[cell - 1])[2] != e[0]
                    || cell >= n && edges.apply(layout[cell - n])[3] != e[1]) {
                continue;
            }
            used[i] = true;
            layout[cell] = tiles.get(i);
            if (place(tiles, n, edges, layout, used, cell + 1)) {
                return true;
            }
            used[i] = false;
        }
        return false;
    }
}
