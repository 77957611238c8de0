/*
 * Checks the puzzle's core rules on the JVM under Robolectric: that generated boards are solvable
 * within their number range, that scrambling only moves tiles around, that validation compares
 * inner edges, how the game clock runs, and that games and new-game settings survive a JSON round
 * trip. Boards are read back through the tiles helper, which lists every cell in row order. The
 * game clock is driven by moving Robolectric's main looper forward with ShadowLooper. The helpers
 * assertRefused, count and tiles are package-visible, so other tests can reuse them.
 */
package ig.tetravex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.widget.SeekBar;

import com.zenratro.tetravex.R;

import ig.tetravex.android.data.NewGameConfig;
import ig.tetravex.android.gameplay.Board;
import ig.tetravex.android.gameplay.BoardGenerator;
import ig.tetravex.android.gameplay.BoardScrambler;
import ig.tetravex.android.gameplay.BoardValidator;
import ig.tetravex.android.gameplay.GameData;
import ig.tetravex.android.gameplay.GameDataEventListener;
import ig.tetravex.android.gameplay.GameDataJsonStringReader;
import ig.tetravex.android.gameplay.GameDataJsonStringWriter;
import ig.tetravex.android.gameplay.Tile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameplayTest {

    @Test
    public void generatedBoardsAreAlwaysValidAndUseAtMostTheGivenNumbers() {
        // Covers all 81 pairs of size and number count from 1 to 9. A null cell would throw in the
        // loop below, so each board must also be full.
        for (int size = 1; size <= 9; size++) {
            for (int numbers = 1; numbers <= 9; numbers++) {
                Board board = new BoardGenerator(size, numbers).generate();
                assertTrue(new BoardValidator(board).isValid());
                Set<Integer> values = new HashSet<>();
                for (Tile t : tiles(board)) {
                    values.add(t.getLeft());
                    values.add(t.getTop());
                    values.add(t.getRight());
                    values.add(t.getBottom());
                }
                // With numbers equal to 1, every edge of every tile must carry the same single
                // value.
                assertTrue(values.size() <= numbers);
            }
        }
        // Size 0 and ten numbers fall just outside the ranges tried above.
        assertRefused(() -> new BoardGenerator(0, 4));
        assertRefused(() -> new BoardGenerator(3, 10));
    }

    @Test
    public void scramblerKeepsTheSameTilesAndRefusesBadSteps() {
        // A 4x4 board holds 16 tiles, so the scrambler is tried with 0 through 16 steps.
        Board solved = new BoardGenerator(4, 6).generate();
        for (int steps = 0; steps <= 16; steps++) {
            Board scrambled = new BoardScrambler(solved, steps).generate();
            // Keys are compared by reference, so 16 distinct keys prove that the scrambled board
            // holds the very same Tile objects, with none dropped, copied or repeated.
            IdentityHashMap<Tile, Boolean> seen = new IdentityHashMap<>();
            for (Tile t : tiles(scrambled)) {
                assertNotNull(t);
                seen.put(t, true);
            }
            assertEquals(16, seen.size());
            for (Tile t : tiles(solved)) {
                assertTrue(seen.containsKey(t));
            }
        }
        Board unchanged = new BoardScrambler(solved, 0).generate();
        // With zero steps, the row-order lists must match cell for cell.
        assertEquals(tiles(solved), tiles(unchanged));
        // The values -1 and 17 lie on either side of the accepted range of 0 to 16 for this
        // 16-tile board.
        assertRefused(() -> new BoardScrambler(solved, -1));
        assertRefused(() -> new BoardScrambler(solved, 17));
        assertRefused(() -> new BoardScrambler(null, 1));
    }

    @Test
    public void validatorWantsAFullBoardWithMatchingInnerEdges() {
        // Tiles are set by column x, then row y. The outer edges are all 9, so only the two inner
        // seams are tested.
        Board board = new Board(2);
        // left, top, right, bottom
        board.setTileAt(0, 0, new Tile(9, 9, 1, 2));
        // Its left edge of 1 matches the right edge of tile (0,0).
        board.setTileAt(1, 0, new Tile(1, 9, 9, 3));
        board.setTileAt(0, 1, new Tile(9, 2, 4, 9));
        // The edges placed so far all match, but cell (1,1) is still empty, so the board must be
        // rejected.
        assertFalse(new BoardValidator(board).isValid());
        // Its left edge of 4 meets the right edge of (0,1), and its top edge of 3 meets the bottom
        // edge of (1,0).
        board.setTileAt(1, 1, new Tile(4, 3, 9, 9));
        assertTrue(new BoardValidator(board).isValid());
        // Only the horizontal seam breaks here, because 5 does not equal 4.
        board.setTileAt(1, 1, new Tile(5, 3, 9, 9));
        assertFalse(new BoardValidator(board).isValid());
        // Only the vertical seam breaks here, because 5 does not equal 3.
        board.setTileAt(1, 1, new Tile(4, 5, 9, 9));
        assertFalse(new BoardValidator(board).isValid());
        assertRefused(() -> new BoardValidator(null));
    }

    @Test
    public void clockRunsOnlyWhileStartedAndStopsWhenTheResultIsValid() {
        // The game is a 2x2 board with 4 numbers. All four tiles start in the buffer and the
        // result board starts empty.
        GameData game = GameData.createNewGame(2, 4);
        assertEquals(4, count(game.getBufferBoard()));
        assertEquals(0, count(game.getResultBoard()));
        final List<GameData> finished = new ArrayList<>();
        game.addGameDataEventListener(new GameDataEventListener() {
            @Override
            public void onFinished(GameData gameData) {
                finished.add(gameData);
            }
        });

        game.start();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The 5 seconds that pass after stop must not count, leaving the timer at 3.
        game.stop();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(3, game.getTimer());
        game.start();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A second start adds to the earlier count: 3 + 2 gives 5 seconds, read as "00:05".
        assertEquals("00:05", game.getTimerString());

        // The tiles come from a different solved board, and the buffer still holds its own four
        // tiles. The game is therefore expected to finish from the result board alone. Index i
        // gives x = i % 2 and y = i / 2, so i from 0 to 3 fills (0,0), (1,0), (0,1), (1,1).
        Board solved = new BoardGenerator(2, 3).generate();
        for (int i = 0; i < 4; i++) {
            game.getResultBoard().setTileAt(i % 2, i / 2, solved.getTileAt(i % 2, i / 2));
        }
        assertTrue(game.isFinished());
        // Filling the last cell must notify the listener exactly once, with the game itself.
        assertEquals(1, finished.size());
        assertSame(game, finished.get(0));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // The clock stopped when the game finished, so 4 more seconds leave it at 5.
        assertEquals(5, game.getTimer());

        // breaking the result again reopens the game and its clock
        game.getResultBoard().setTileAt(0, 0, null);
        assertFalse(game.isFinished());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The clock restarts without a call to start: 5 + 1 gives 6.
        assertEquals(6, game.getTimer());
    }

    @Test
    public void everyComplexityTheSeekOffersDealsEveryBoardSize() {
        // The dialog layout is inflated only to read its complexity seek bar's maximum.
        SeekBar seek = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.new_game_dialog, null).findViewById(R.id.new_game_dialog_complexity_seek);
        // Complexities run from 1 to one more than the seek maximum. The next value above that
        // must be refused, as checked after the loops.
        for (int complexity = 1; complexity <= seek.getMax() + 1; complexity++) {
            for (int size = 2; size <= 5; size++) {
                // Every deal fills the buffer, for example 25 tiles for size 5.
                assertEquals(size * size, count(GameData.createNewGame(size, complexity).getBufferBoard()));
            }
        }
        assertRefused(() -> GameData.createNewGame(5, seek.getMax() + 2));
    }

    @Test
    public void gameJsonRoundTripKeepsEmptyCellsTimerAndFinishedState() {
        GameData game = GameData.createNewGame(3, 4);
        // A tile moves from buffer cell (1,2) to result cell (2,0), leaving an empty cell on each
        // board.
        Tile moved = game.getBufferBoard().getTileAt(1, 2);
        game.getResultBoard().setTileAt(2, 0, moved);
        game.getBufferBoard().setTileAt(1, 2, null);
        game.start();
        ShadowLooper.idleMainLooper(42, TimeUnit.SECONDS);

        GameDataJsonStringWriter writer = new GameDataJsonStringWriter();
        String json = writer.write(game);
        GameData read = new GameDataJsonStringReader().read(json);
        // Writing the game that was read must give the same string, so nothing is lost or
        // reordered on the way through.
        assertEquals(json, writer.write(read));
        assertEquals(42, read.getTimer());
        assertFalse(read.isFinished());
        assertNull(read.getBufferBoard().getTileAt(1, 2));
        assertNull(read.getResultBoard().getTileAt(0, 0));
        // Tiles are compared by an edge value, because the reader builds new Tile objects.
        assertEquals(moved.getRight(), read.getResultBoard().getTileAt(2, 0).getRight());
        assertNull(new GameDataJsonStringReader().read(null));
        // JSON holding only a size must be refused, not turned into a game.
        assertRefused(() -> new GameDataJsonStringReader().read("{\"size\":3}"));
    }

    @Test
    public void newGameConfigParserRejectsBadInput() {
        NewGameConfig.Parser parser = new NewGameConfig.Parser();
        // The parser must accept the config's own JSON and restore both fields.
        NewGameConfig config = parser.parseJsonString(new NewGameConfig(4, 6).toJsonString());
        assertEquals(4, config.getSize());
        assertEquals(6, config.getComplexity());
        assertNull(parser.parseJsonString(null));
        assertRefused(() -> parser.parseJsonString("not json"));
        // JSON without a complexity must be refused.
        assertRefused(() -> parser.parseJsonString("{\"size\":4}"));
    }

    /**
     * Passes only if the action throws a RuntimeException. The early return skips fail. The
     * AssertionError from fail is an Error, so the catch does not swallow it.
     */
    static void assertRefused(Runnable action) {
        try {
            action.run();
        } catch (RuntimeException expected) {
            return;
        }
        fail("accepted");
    }

    /**
     * Counts the filled cells. Empty cells show up as null entries from tiles.
     */
    static int count(Board board) {
        int n = 0;
        for (Tile tile : tiles(board)) {
            n += tile != null ? 1 : 0;
        }
        return n;
    }

    /**
     * Lists cells in row order, with y outer and x inner, so a cell's index is y * size + x. Nulls
     * are kept, and the list always has size * size entries.
     */
    static List<Tile> tiles(Board board) {
        List<Tile> tiles = new ArrayList<>();
        for (int y = 0; y < board.getSize(); y++) {
            for (int x = 0; x < board.getSize(); x++) {
                tiles.add(board.getTileAt(x, y));
            }
        }
        return tiles;
    }
}
