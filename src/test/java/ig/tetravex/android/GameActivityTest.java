/*
 * Tests GameActivity under Robolectric: dealing, drag and drop between the buffer and result
 * BoardViews, the clock, the finished, new-game and settings dialog fragments, and saving and
 * restoring a game across destruction and rotation. start() builds an activity and caches both
 * board views, so each test that recreates the activity goes through it again to point those
 * fields at the new views. Private state (mGameData, mDragging, the timer handler and its task) is
 * read by reflection. Drags are simulated as a touch followed by the DragEvent sequence the system
 * delivers, and solve() replays a TileSolver layout as drags.
 */
package ig.tetravex.android;

import static ig.tetravex.android.GameplayTest.count;
import static ig.tetravex.android.GameplayTest.tiles;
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
import android.os.Handler;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenratro.tetravex.R;
import com.zenratro.tetravex.TileSolver;

import ig.tetravex.android.activities.GameActivity;
import ig.tetravex.android.components.store.AppStateStore;
import ig.tetravex.android.components.store.NewGameConfigStore;
import ig.tetravex.android.data.NewGameConfig;
import ig.tetravex.android.fragments.GameFinishedDialogFragment;
import ig.tetravex.android.gameplay.GameData;
import ig.tetravex.android.gameplay.Tile;
import ig.tetravex.android.skins.classic.ClassicBoardDrawer;
import ig.tetravex.android.views.BoardView;
import ig.tetravex.android.views.SquareGridLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private BoardView buffer;
    private BoardView result;

    @Before
    public void setUp() {
        start(Robolectric.buildActivity(GameActivity.class));
    }

    @Test
    public void dealsAGameAndDragsSwapTiles() throws Exception {
        GameData game = game();
        assertEquals(3, game.getSize());
        assertEquals(9, count(buffer.getBoard()));
        assertEquals(0, count(result.getBoard()));
        // The clock starts at 00:00 and counts whole seconds of looper time.
        assertEquals("00:00", timerText());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:02", timerText());

        Tile a = buffer.getBoard().getTileAt(0, 0);
        Tile b = buffer.getBoard().getTileAt(1, 0);
        // Dropping on the empty result cell moves a there and empties its buffer cell.
        drag(buffer, 0, 0, result, 1, 1);
        assertSame(a, result.getBoard().getTileAt(1, 1));
        assertNull(buffer.getBoard().getTileAt(0, 0));
        // Dropping b on (1, 1), which holds a, swaps them, so a lands in b's old buffer cell (1,
        // 0).
        drag(buffer, 1, 0, result, 1, 1);
        assertSame(b, result.getBoard().getTileAt(1, 1));
        assertSame(a, buffer.getBoard().getTileAt(1, 0));

        // After a plain touch on a tile mDragging reads false; the next touch, 3 px right of the
        // board's width, lies outside every cell and leaves it false too.
        touch(buffer, 0, 0);
        assertEquals(false, getField(activity, "mDragging"));
        buffer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, buffer.getWidth() + 3, 5, 0));
        assertEquals(false, getField(activity, "mDragging"));

        // a grid layout with no column or row count still measures
        SquareGridLayout grid = new SquareGridLayout(activity, null);
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // With exact specs the measured width is the given 300 even with no column or row count
        // set.
        assertEquals(300, grid.getMeasuredWidth());
    }

    @Test
    public void solvingShowsTheFinishedDialogStopsTheClockAndLocksTheBoards() throws Exception {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // solve() takes no looper time, so the finished time is the 5 s already idled.
        solve();

        Dialog dialog = finishedDialog();
        assertEquals("Your time: 00:05", text(dialog, R.id.game_finished_dialog_time_text));
        // Three more seconds leave the time at 00:05, so the clock stopped on finishing.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("00:05", game().getTimerString());
        // A touch on the finished result board does not set mDragging, so the boards no longer
        // start drags.
        touch(result, 0, 0);
        assertEquals(false, getField(activity, "mDragging"));
    }

    @Test
    public void tellFriendsSharesTheResultThroughAChooser() throws Exception {
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        solve();

        finishedDialog().findViewById(R.id.game_finished_dialog_tell_friends_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Seven seconds read 00:07 in the shared text.
        assertEquals("I solved a 3×3 Tetravex in 00:07.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStorePageAndHidesTheRateButtonAfterwards() throws Exception {
        solve();
        Dialog dialog = finishedDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.game_finished_dialog_rate_app_button).getVisibility());

        dialog.findViewById(R.id.game_finished_dialog_rate_app_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI carries this app's package name.
        assertEquals("market://details?id=com.zenratro.tetravex", store.getDataString());
        // Clicking rate also records in AppStateStore that the app was rated.
        assertTrue(new AppStateStore(activity).isAppRated());

        // A new finished dialog reads that record and hides the rate button.
        new GameFinishedDialogFragment().show(activity.getSupportFragmentManager(), "again");
        // Idling lets the fragment transaction commit so findFragmentByTag can find it.
        ShadowLooper.idleMainLooper();
        Dialog again = ((GameFinishedDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("again")).getDialog();
        assertEquals(View.GONE, again.findViewById(R.id.game_finished_dialog_rate_app_button).getVisibility());
    }

    @Test
    public void newGameDialogStoresTheChoiceAndDealsThatSize() throws Exception {
        Dialog dialog = openDialog(R.id.game_activity_new_game_button, "NewGameDialogFragment");
        RadioGroup sizes = dialog.findViewById(R.id.new_game_dialog_board_size_radio_group);
        SeekBar complexity = dialog.findViewById(R.id.new_game_dialog_complexity_seek);
        assertEquals(R.id.new_game_dialog_board_size_3_radio_button, sizes.getCheckedRadioButtonId());
        // A fresh activity opens the dialog on size 3 and complexity 4.
        assertEquals("Complexity: 4 (medium)", text(dialog, R.id.new_game_dialog_complexity_text));

        dialog.findViewById(R.id.new_game_dialog_board_size_5_radio_button).performClick();
        // Progress 0 shows complexity 1 and the seek bar's maximum shows 7.
        complexity.setProgress(complexity.getMax());
        assertEquals("Complexity: 7 (hard)", text(dialog, R.id.new_game_dialog_complexity_text));
        complexity.setProgress(0);
        assertEquals("Complexity: 1 (easy)", text(dialog, R.id.new_game_dialog_complexity_text));
        dialog.findViewById(R.id.new_game_dialog_create_button).performClick();

        assertFalse(dialog.isShowing());
        // Create stores the chosen size and complexity, deals a 5×5 game and shows the game's own
        // buffer board in the buffer view.
        NewGameConfig stored = new NewGameConfigStore(activity).read();
        assertEquals(5, stored.getSize());
        assertEquals(1, stored.getComplexity());
        assertEquals(5, game().getSize());
        assertSame(game().getBufferBoard(), buffer.getBoard());
        assertEquals(25, count(buffer.getBoard()));
        assertEquals(0, count(result.getBoard()));

        // The reopened dialog shows the stored choices instead of its defaults.
        Dialog reopened = openDialog(R.id.game_activity_new_game_button, "NewGameDialogFragment");
        assertEquals(R.id.new_game_dialog_board_size_5_radio_button,
                ((RadioGroup) reopened.findViewById(R.id.new_game_dialog_board_size_radio_group)).getCheckedRadioButtonId());
        assertEquals("Complexity: 1 (easy)", text(reopened, R.id.new_game_dialog_complexity_text));
    }

    @Test
    public void settingsApplyTheChosenSkinAndNumberSize() throws Exception {
        Dialog dialog = openDialog(R.id.game_activity_settings_button, "SettingsDialogFragment");
        assertEquals(R.id.settings_dialog_colored_skin_radio_button,
                ((RadioGroup) dialog.findViewById(R.id.settings_dialog_skin_radio_group)).getCheckedRadioButtonId());
        assertEquals(R.id.settings_dialog_medium_number_size_radio_button,
                ((RadioGroup) dialog.findViewById(R.id.settings_dialog_number_size_radio_group)).getCheckedRadioButtonId());

        dialog.findViewById(R.id.settings_dialog_classic_skin_radio_button).performClick();
        dialog.findViewById(R.id.settings_dialog_large_number_size_radio_button).performClick();
        // Apply writes both choices to AppStateStore, finishes the activity and starts a restart
        // intent.
        dialog.findViewById(R.id.settings_dialog_apply_button).performClick();

        AppStateStore store = new AppStateStore(activity);
        assertEquals(3, store.getSkin());
        assertEquals(3, store.getNumberSize());
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The old instance is destroyed before the new one starts, and its timer task must no
        // longer be queued.
        controller.pause().stop().destroy();
        assertFalse(((Handler) getField(activity, "mTimerHandler")).hasCallbacks(getField(activity, "mTimerHandlerTask")));
        // The new activity is built from the restart intent; its classic drawer and the window
        // background its theme resolves show the skin was applied.
        start(Robolectric.buildActivity(GameActivity.class, restart));
        assertTrue(buffer.getBoardDrawer() instanceof ClassicBoardDrawer);
        TypedValue background = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(0xFFEFEBE9, background.data);
    }

    @Test
    public void leavingSavesTheGameAndStartingAgainGoesOnFromIt() throws Exception {
        drag(buffer, 2, 2, result, 0, 0);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        List<Tile> bufferTiles = tiles(buffer.getBoard());
        Tile placed = result.getBoard().getTileAt(0, 0);
        // One move and four seconds are made, then the activity is destroyed; a fresh activity
        // must restore both.
        controller.pause().stop().destroy();

        start(Robolectric.buildActivity(GameActivity.class));
        assertEquals(4, game().getTimer());
        assertFalse(game().isFinished());
        // Restored tiles are compared by edge values, since restoring need not give back the same
        // objects.
        assertSameEdges(placed, result.getBoard().getTileAt(0, 0));
        List<Tile> restored = tiles(buffer.getBoard());
        for (int i = 0; i < restored.size(); i++) {
            assertSameEdges(bufferTiles.get(i), restored.get(i));
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The restored 4 s plus 2 s more reads 00:06.
        assertEquals("00:06", timerText());

        // a finished game comes back finished, its clock stopped
        drag(result, 0, 0, buffer, 2, 2);
        solve();
        controller.pause().stop().destroy();
        start(Robolectric.buildActivity(GameActivity.class));
        assertTrue(game().isFinished());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Finished at 6 s; after the restart two more seconds leave 00:06, so the clock stays
        // stopped.
        assertEquals("00:06", game().getTimerString());
    }

    @Test
    public void aDialogOpenWhileTheDeviceTurnsStillActs() throws Exception {
        Dialog dialog = openDialog(R.id.game_activity_new_game_button, "NewGameDialogFragment");
        dialog.findViewById(R.id.new_game_dialog_board_size_4_radio_button).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // Idling lets the recreated activity restore its fragments, so the dialog is fetched again
        // from the new fragment manager.
        ShadowLooper.idleMainLooper();
        activity = controller.get();

        dialog = ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("NewGameDialogFragment")).getDialog();
        dialog.findViewById(R.id.new_game_dialog_create_button).performClick();
        assertFalse(dialog.isShowing());
        // The 4×4 choice made before turning the device is dealt by the recreated dialog's create
        // button.
        assertEquals(4, game().getSize());
    }

    private void start(ActivityController<GameActivity> next) {
        // setup takes the activity through create, start and resume; the board views are cached
        // from the same instance.
        controller = next.setup();
        activity = controller.get();
        buffer = activity.findViewById(R.id.game_activity_buffer_tile_grid);
        result = activity.findViewById(R.id.game_activity_result_tile_grid);
    }

    private GameData game() throws Exception {
        return (GameData) getField(activity, "mGameData");
    }

    private String timerText() {
        return ((TextView) activity.findViewById(R.id.game_activity_timer_text)).getText().toString();
    }

    private Dialog openDialog(int button, String tag) {
        // The click posts a fragment transaction; idling commits it before the dialog is looked up
        // by tag.
        activity.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog();
    }

    private Dialog finishedDialog() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ((GameFinishedDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("GameFinishedDialogFragment")).getDialog();
        // Fails unless the finished dialog is showing after the looper runs.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Drags the buffer's tiles onto the result board in a layout where every edge matches. */
    private void solve() {
        // Empty cells are removed before solving, and TileSolver returns a row-major layout. The
        // buffer is read again for each cell because every drag empties one buffer cell, so
        // indexOf always finds the tile's current cell; each drop goes to an empty result cell, so
        // it moves and does not swap.
        int n = buffer.getBoard().getSize();
        List<Tile> all = tiles(buffer.getBoard());
        all.removeIf(t -> t == null);
        Tile[] layout = TileSolver.solve(all, n,
                t -> new int[] {t.getLeft(), t.getTop(), t.getRight(), t.getBottom()}, new Tile[n * n]);
        assertNotNull(layout);
        for (int cell = 0; cell < n * n; cell++) {
            int from = tiles(buffer.getBoard()).indexOf(layout[cell]);
            drag(buffer, from % n, from / n, result, cell % n, cell / n);
        }
    }

    private void touch(BoardView view, int x, int y) {
        // Coordinates are in view pixels, for example with tile width 80 cell (1, 0) is touched at
        // x 120 and half a tile height down.
        float w = view.getTileWidth();
        float h = view.getTileHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (x + 0.5f) * w, (y + 0.5f) * h, 0));
    }

    /** Touches a tile, then delivers the drag events as the system does for a drop on a cell. */
    private void drag(BoardView from, int fx, int fy, BoardView to, int tx, int ty) {
        touch(from, fx, fy);
        // DRAG_STARTED and DRAG_ENDED go to both boards, while ENTERED, LOCATION and DROP go only
        // to the target, at the target cell's centre; idling afterwards runs anything the handlers
        // posted.
        for (BoardView view : new BoardView[] {buffer, result}) {
            view.dispatchDragEvent(event(DragEvent.ACTION_DRAG_STARTED, 0, 0));
        }
        float x = (tx + 0.5f) * to.getTileWidth();
        float y = (ty + 0.5f) * to.getTileHeight();
        to.dispatchDragEvent(event(DragEvent.ACTION_DRAG_ENTERED, 0, 0));
        to.dispatchDragEvent(event(DragEvent.ACTION_DRAG_LOCATION, x, y));
        to.dispatchDragEvent(event(DragEvent.ACTION_DROP, x, y));
        for (BoardView view : new BoardView[] {buffer, result}) {
            view.dispatchDragEvent(event(DragEvent.ACTION_DRAG_ENDED, 0, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    private static DragEvent event(int action, float x, float y) {
        return DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).build();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void assertSameEdges(Tile expected, Tile actual) {
        // A null expected tile requires a null actual tile; otherwise all four edges must be
        // equal.
        if (expected == null) {
            assertNull(actual);
            return;
        }
        assertEquals(expected.getLeft(), actual.getLeft());
        assertEquals(expected.getTop(), actual.getTop());
        assertEquals(expected.getRight(), actual.getRight());
        assertEquals(expected.getBottom(), actual.getBottom());
    }
}
