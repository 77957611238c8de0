/*
 * Checks the game's rules at unit level, under Robolectric because the dialog tests need an
 * application context. It covers a Grid's validity, its mapping of a touch to a cell and the
 * selection events it reports, the random deal, and how CreateDialog and the custom RadioGroup and
 * RadioButton keep sizes and a single checked button.
 */
package com.zenratro.tetravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenratro.elements.RadioButton;
import com.zenratro.elements.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void gridIsValidOnlyWhenFullWithEveryEdgeMatching() {
        // A new grid, before reset gives it a size, is not valid.
        Grid grid = new Grid();
        assertFalse(grid.isValid());
        grid.reset(2);
        // top, right, bottom, left
        grid.putTile(0, 0, new Tile(1, 2, 3, 4));
        // With edges given as top, right, bottom, left, this tile's left 2 meets the right 2 of
        // (0, 0); the next tile's top 3 meets the bottom 3 of (0, 0). With a cell still empty the
        // grid is not valid.
        grid.putTile(1, 0, new Tile(5, 6, 7, 2));
        grid.putTile(0, 1, new Tile(3, 8, 9, 1));
        assertFalse(grid.isValid());
        // Top 7 meets the bottom 7 of (1, 0) and left 8 meets the right 8 of (0, 1), so the full
        // grid is valid.
        grid.putTile(1, 1, new Tile(7, 1, 1, 8));
        assertTrue(grid.isValid());
        // putTile replaces the tile in an occupied cell; left 9 against the right 8 of (0, 1)
        // breaks validity, and so does top 6 against 7 below.
        grid.putTile(1, 1, new Tile(7, 1, 1, 9));
        assertFalse(grid.isValid());
        grid.putTile(1, 1, new Tile(6, 1, 1, 8));
        assertFalse(grid.isValid());
    }

    @Test
    public void touchReportsTheOldAndNewSelection() {
        Grid grid = new Grid();
        grid.reset(2);
        Tile tile = new Tile(1, 1, 1, 1);
        grid.putTile(1, 0, tile);
        final List<TileSelection> seen = new ArrayList<>();
        grid.setOnTileSelected(new TileSelectedEventListener() {
            @Override
            public void onTileSelected(TileSelection oldValue, TileSelection newValue) {
                seen.add(oldValue);
                seen.add(newValue);
            }
        });

        // This touch lands on cell (1, 0), which holds tile: the old selection reported is empty
        // with no tile, and the new one is (1, 0) with tile.
        grid.touch(170, 30, 20, 10, 100);
        assertFalse(seen.get(0).isSelected());
        assertNull(seen.get(0).getTile());
        assertEquals(1, seen.get(1).getX());
        assertEquals(0, seen.get(1).getY());
        assertSame(tile, seen.get(1).getTile());
        assertSame(tile, grid.getSelectedTile());

        // Touching the empty cell (0, 1) reports the previous selection, still holding tile, as
        // old, and a new selection at (0, 1) with no tile.
        grid.touch(30, 150, 20, 10, 100);
        assertTrue(seen.get(2).isSelected());
        assertSame(tile, seen.get(2).getTile());
        assertEquals(0, seen.get(3).getX());
        assertEquals(1, seen.get(3).getY());
        assertNull(seen.get(3).getTile());

        // reset clears the selection.
        grid.reset(2);
        assertFalse(grid.isSelected());
    }

    @Test
    public void randomTilesAlwaysFormASolvableBoard() {
        // Sizes 2 to 5, 20 deals each: every cell must be filled, every edge value must be in 1 to
        // 9, and TileSolver must find a layout where all edges match. The lambda lists edges as
        // left, top, right, bottom, the order solve expects.
        for (int n = 2; n <= 5; n++) {
            for (int round = 0; round < 20; round++) {
                Grid grid = new Grid();
                Utility.fillRandomTiles(grid, n);
                List<Tile> tiles = new ArrayList<>();
                for (int y = 0; y < n; y++) {
                    for (int x = 0; x < n; x++) {
                        Tile t = grid.getTileAt(x, y);
                        assertNotNull(t);
                        for (int v : new int[] {t.getTop(), t.getRight(), t.getBottom(), t.getLeft()}) {
                            assertTrue(v >= 1 && v <= 9);
                        }
                        tiles.add(t);
                    }
                }
                assertNotNull(TileSolver.solve(tiles, n,
                        t -> new int[] {t.getLeft(), t.getTop(), t.getRight(), t.getBottom()}, new Tile[n * n]));
            }
        }
    }

    @Test
    public void createDialogMapsSizesToItsRadioButtons() {
        CreateDialog dialog = new CreateDialog(RuntimeEnvironment.getApplication());
        // A new dialog reports size 3.
        assertEquals(3, dialog.getSize());
        for (int size = 2; size <= 5; size++) {
            dialog.setSize(size);
            assertEquals(size, dialog.getSize());
        }
        // A size with no button, here 7 after 5 had been set, makes getSize return 3.
        dialog.setSize(7);
        assertEquals(3, dialog.getSize());
    }

    @Test
    public void radioGroupKeepsOneButtonChecked() {
        CreateDialog dialog = new CreateDialog(RuntimeEnvironment.getApplication());
        RadioGroup group = dialog.findViewById(R.id.create_dialog_board_radio_group);
        final List<View> changed = new ArrayList<>();
        group.setCheckedChangedListener(changed::add);
        RadioButton two = dialog.findViewById(R.id.create_dialog_board_2_2_radio);
        RadioButton four = dialog.findViewById(R.id.create_dialog_board_4_4_radio);

        // Clicking two, then four, then four again fires the listener twice: a click on the button
        // already checked reports no change.
        two.performClick();
        four.performClick();
        four.performClick();
        assertEquals(2, changed.size());
        assertSame(four, changed.get(1));
        int checked = 0;
        // Exactly one button in the group is checked after the clicks.
        for (int i = 0; i < group.getChildCount(); i++) {
            checked += ((RadioButton) group.getChildAt(i)).isChecked() ? 1 : 0;
        }
        assertEquals(1, checked);
        assertTrue(four.isChecked());
        // Child 1 is the label TextView that RadioButton fills from its styled attribute.
        assertEquals("4 × 4", ((android.widget.TextView) four.getChildAt(1)).getText().toString());

        // clearCheck leaves no button checked, reported as id -1.
        group.clearCheck();
        assertEquals(-1, group.getCheckedRadioButtonId());
        assertFalse(four.isChecked());
    }
}
