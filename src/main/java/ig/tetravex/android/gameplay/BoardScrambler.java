/*
 * Produces a scrambled copy of a solved board in which up to a chosen number of tiles leave their
 * places. It first copies size*size - steps tiles, chosen at random empty positions, to the same
 * positions in a new board. It then collects the source tiles whose cells stayed empty and drops
 * them one by one onto random empty cells. A dropped tile can land back on its own cell, so steps
 * bounds how many tiles end up out of place rather than fixing that count.
 */
package ig.tetravex.android.gameplay;

import java.util.Random;

public class BoardScrambler {
    private final Board mSource;
    private final int mSteps;  // How many steps from solution to scrambling

    public BoardScrambler(Board source, int steps) {
        if(source == null) throw new IllegalArgumentException("source");
        // steps ranges from 0, which leaves the board solved, to size*size, where every tile is
        // placed at random.
        if(steps < 0 || steps > (source.getSize() * source.getSize()))
            throw new IllegalArgumentException("steps");

        mSource = source;
        mSteps = steps;
    }

    public Board generate() {
        Random r = new Random();
        r.setSeed(System.currentTimeMillis());
        Board result = new Board(mSource.getSize());
        int stayInPlace = mSource.getSize() * mSource.getSize() - mSteps;
        for(int i=0; i < stayInPlace; i++) {
            TilePosition tp = pickNextEmptyTilePosition(r, result);

            result.setTileAt(tp, mSource.getTileAt(tp));
        }
        Tile[] unsticked = extractUnstickedTiles(mSource, result);
        for(int i=0; i<unsticked.length; i++) {
            result.setTileAt(pickNextEmptyTilePosition(r, result), unsticked[i]);
        }
        return result;
    }

    private static TilePosition pickNextEmptyTilePosition(Random r, Board result) {
        int x = r.nextInt(result.getSize());
        int y = r.nextInt(result.getSize());
        // A random cell that is already filled is not redrawn; instead a deterministic scan takes
        // over, and callers only reach this point while at least one cell is still empty.
        if(result.getTileAt(x, y) != null) {
            int total = result.getSize() * result.getSize();
            // The scan moves forward in row-major order from the next cell and wraps from the last
            // cell to (0,0); for example, with size 3, a hit at (2,1) gives k = 6, which is (0,2).
            int k = (result.getSize() * y + x + 1) % total;
            while(true) {
                x = k % result.getSize();
                y = k / result.getSize();
                if(result.getTileAt(x, y) == null) break;

                k++;
                k %= result.getSize() * result.getSize();
            }
        }
        return new TilePosition(x, y);
    }

    private static Tile[] extractUnstickedTiles(Board sourceBoard, Board resultBoard) {
        int n = 0;
        // Counts the empty result cells first so that the array is sized exactly to the tiles
        // still to place.
        for(int i=0; i<sourceBoard.getSize(); i++)
            for(int j=0; j<sourceBoard.getSize(); j++)
                if(resultBoard.getTileAt(j, i) == null) n++;
        Tile[] result = new Tile[n];
        n = 0;
        for(int i=0; i<sourceBoard.getSize(); i++) {
            for(int j=0; j<sourceBoard.getSize(); j++) {
                if(resultBoard.getTileAt(j, i) == null) {
                    result[n] = sourceBoard.getTileAt(j, i);
                    n++;
                }
            }
        }
        return result;
    }
}
