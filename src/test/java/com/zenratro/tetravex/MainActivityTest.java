/*
 * Exercises the main game screen end to end through Robolectric. Taps are sent to the BoardView at
 * coordinates rebuilt from its layout, and the tests read the board's private fields (the two
 * grids, the timer text, the running flag and the timer handler) by reflection. setUp builds a
 * fresh activity for each test after changing the default time zone, and tearDown restores the
 * zone. Helpers find a matching layout with TileSolver and replay it as pairs of taps, first on
 * the buffer cell holding a tile and then on the release cell.
 */
package com.zenratro.tetravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenratro.elements.RadioButton;
import com.zenratro.elements.RadioGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BoardView board;

    /**
     * Saved before setUp changes the default so tearDown can put it back; otherwise later tests in
     * the same JVM would run in the changed zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // elapsed time reads the same in a zone whose offset is not whole hours
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        board = activity.findViewById(R.id.main_board);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void tapsSelectAndMoveTilesIntoEmptyCellsOnly() throws Exception {
        Grid release = grid("release");
        Grid buffer = grid("buffer");
        assertEquals(9, count(buffer));
        assertEquals(3, release.getSize());
        assertEquals(0, count(release));
        // Two seconds of looper time advance the clock, which the board keeps as mm:ss text.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:02", getField(board, "timerValue"));

        Tile a = buffer.getTileAt(0, 0);
        tap(false, 0, 0);
        assertSame(a, buffer.getSelectedTile());
        // A tap on the release grid while a buffer tile is selected moves that tile into the empty
        // cell and empties its old cell.
        tap(true, 1, 1);
        assertSame(a, release.getTileAt(1, 1));
        assertNull(buffer.getTileAt(0, 0));

        // an occupied target moves nothing: the tap only selects the tile there
        Tile b = buffer.getTileAt(1, 0);
        Tile c = buffer.getTileAt(2, 0);
        // Tapping (1, 0) selects b; tapping (2, 0), which holds c, moves nothing and selects c
        // instead, as the later move of c shows.
        tap(false, 1, 0);
        tap(false, 2, 0);
        assertSame(b, buffer.getTileAt(1, 0));
        assertSame(c, buffer.getTileAt(2, 0));
        // a tile moves within its grid too
        tap(false, 0, 0);
        // c was the selection, so the tap on the now empty (0, 0) moved it there and emptied (2,
        // 0); the buffer holds 8 because a went to the release grid.
        assertSame(c, buffer.getTileAt(0, 0));
        assertNull(buffer.getTileAt(2, 0));
        assertEquals(8, count(buffer));

        // a tap on a grid's far border line lies outside it: nothing moves, nothing throws
        touch(true, 3, 1.5f);
        touch(true, 1.5f, 3);
        touch(false, 3, 0.5f);
        // c stays selected, so touches outside both grids do not clear the selection either.
        assertSame(c, buffer.getSelectedTile());
        assertEquals(1, count(release));
        assertEquals(8, count(buffer));
    }

    @Test
    public void solvingShowsTheCompletedDialogAndStopsTheClock() throws Exception {
        // 65 s is shown as 01:05; solve() only dispatches taps and never idles the looper, so the
        // clock reads the same when the grid is solved.
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS);
        solve();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CompletedDialog);
        assertTrue(dialog.isShowing());
        assertEquals("Your time: 01:05",
                ((TextView) dialog.findViewById(R.id.completed_dialog_time_text)).getText().toString());
        // Five more seconds after solving leave the board's text at 01:05, so the clock stopped
        // when the grid was completed.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("01:05", getField(board, "timerValue"));

        // its start button opens the create dialog
        dialog.findViewById(R.id.completed_dialog_start_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CreateDialog);
    }

    @Test
    public void shareSendsTheTimeThroughAChooser() throws Exception {
        ShadowLooper.idleMainLooper(75, TimeUnit.SECONDS);
        solve();

        ShadowDialog.getLatestDialog().findViewById(R.id.completed_dialog_share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // 75 s becomes 01:15 in the shared text, and the board size is written as 3×3.
        assertEquals("I solved a 3×3 Tetravex in 01:15.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void newButtonStopsTheClockAndStartDealsTheChosenSize() throws Exception {
        ((ToolBarView) activity.findViewById(R.id.main_toolbar)).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CreateDialog);
        assertEquals(false, getField(board, "isRunning"));
        RadioGroup sizes = dialog.findViewById(R.id.create_dialog_board_radio_group);
        // The dialog starts on 3×3 for a fresh activity.
        assertEquals(R.id.create_dialog_board_3_3_radio, sizes.getCheckedRadioButtonId());

        // Clicking 5×5 checks it and unchecks 3×3 in the same group; start then deals 25 tiles
        // into the buffer and a 5×5 empty release grid.
        dialog.findViewById(R.id.create_dialog_board_5_5_radio).performClick();
        assertEquals(R.id.create_dialog_board_5_5_radio, sizes.getCheckedRadioButtonId());
        assertFalse(((RadioButton) dialog.findViewById(R.id.create_dialog_board_3_3_radio)).isChecked());
        dialog.findViewById(R.id.create_dialog_start_button).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(25, count(grid("buffer")));
        assertEquals(5, grid("release").getSize());
        assertEquals(0, count(grid("release")));
        assertEquals(true, getField(board, "isRunning"));

        // the next dialog opens on the size last played
        ((ToolBarView) activity.findViewById(R.id.main_toolbar)).getChildAt(0).performClick();
        // The dialog reopens on size 5, the size just dealt, rather than its default 3.
        assertEquals(5, ((CreateDialog) ShadowDialog.getLatestDialog()).getSize());
    }

    @Test
    public void turningTheDeviceKeepsTheGameInProgress() throws Exception {
        ((ToolBarView) activity.findViewById(R.id.main_toolbar)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.create_dialog_board_4_4_radio).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.create_dialog_start_button).performClick();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        Tile a = grid("buffer").getTileAt(0, 0);
        tap(false, 0, 0);
        tap(true, 2, 1);
        // The timer text is captured before the configuration change and compared after it; no
        // looper time passes between, so it must come through unchanged.
        Object clock = getField(board, "timerValue");

        // +land adds landscape to the current qualifiers; activity and board are then looked up
        // again from the controller so the assertions read the instance now showing.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        activity = controller.get();
        board = activity.findViewById(R.id.main_board);

        assertEquals(4, grid("release").getSize());
        assertSame(a, grid("release").getTileAt(2, 1));
        assertEquals(clock, getField(board, "timerValue"));
        assertEquals(true, getField(board, "isRunning"));
    }

    @Test
    public void leavingTheGameEndsItsClockLoop() {
        controller.pause().stop().destroy();
        // After pause, stop and destroy, the check passes only if no post of timerRunnable is left
        // queued on timerHandler.
        assertFalse(((Handler) getField(board, "timerHandler")).hasCallbacks(getField(board, "timerRunnable")));
    }

    @Test
    public void helpButtonOpensHelpActivity() {
        ((ToolBarView) activity.findViewById(R.id.main_toolbar)).getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Moves the buffer's tiles by taps into a layout where every edge matches. */
    private void solve() throws Exception {
        // Assumes the default 3×3 deal. The buffer is read row by row once, before any move, so
        // list index i is cell (i % 3, i / 3) even after tiles leave; TileSolver returns the
        // layout in the same row-major order, so cell 4, for example, is release cell (1, 1).
        Grid buffer = grid("buffer");
        List<Tile> tiles = new ArrayList<>();
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                tiles.add(buffer.getTileAt(x, y));
            }
        }
        Tile[] layout = TileSolver.solve(tiles, 3,
                t -> new int[] {t.getLeft(), t.getTop(), t.getRight(), t.getBottom()}, new Tile[9]);
        assertNotNull(layout);
        for (int cell = 0; cell < 9; cell++) {
            int from = tiles.indexOf(layout[cell]);
            tap(false, from % 3, from / 3);
            tap(true, cell % 3, cell / 3);
        }
    }

    /** Taps the centre of a cell. */
    private void tap(boolean release, int x, int y) throws Exception {
        // The 0.5 offset aims at the cell's centre, for example cell (1, 1) becomes (1.5, 1.5)
        // cells from the grid's corner.
        touch(release, x + 0.5f, y + 0.5f);
    }

    /** Taps a point given in cells from a grid's corner, found as BoardView lays the grids out. */
    private void touch(boolean release, float x, float y) throws Exception {
        // The layout has a gap, the release grid, a gap, the buffer grid and a gap across; and
        // down, a gap, the timer image, a gap, the grids, a gap. Cell size is the smaller of the
        // two fits. For example, width 320, height 400, gap 10, timer 40, n 3 gives cell min(290 /
        // 6, 330 / 3) ≈ 48.3, gapW 10, gapH ≈ 71.7, release left 10, buffer left 165, top ≈ 183.3.
        int n = grid("release").getSize();
        float gap = activity.getResources().getDimensionPixelSize(R.dimen.board_gap_size);
        float timerH = BitmapFactory.decodeResource(activity.getResources(), R.drawable.timer_background).getHeight();
        float cell = Math.min((board.getWidth() - gap * 3) / (n * 2), (board.getHeight() - gap * 3 - timerH) / n);
        float gapW = (board.getWidth() - cell * n * 2) / 3;
        float gapH = (board.getHeight() - cell * n - timerH) / 3;
        float left = release ? gapW : gapW * 2 + cell * n;
        float top = gapH * 2 + timerH;
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                left + x * cell, top + y * cell, 0));
    }

    /**
     * Reads the board's private field named "release" or "buffer" by reflection.
     */
    private Grid grid(String name) throws Exception {
        return (Grid) getField(board, name);
    }


    /**
     * Counts cells holding a tile, scanning the full size by size square.
     */
    private static int count(Grid grid) {
        int n = 0;
        for (int y = 0; y < grid.getSize(); y++) {
            for (int x = 0; x < grid.getSize(); x++) {
                n += grid.getTileAt(x, y) != null ? 1 : 0;
            }
        }
        return n;
    }
}
