/*
 * Checks how skin codes and dialog codes are turned into real objects and widgets. SkinFactory is
 * tested for the theme and board drawer it builds for each code. Each skin's drawer is drawn onto
 * a real bitmap at two number sizes. The settings and new-game dialogs, shown over a GameActivity,
 * are checked for codes that round-trip and for codes out of range. Refusals are checked with
 * GameplayTest's assertRefused.
 */
package ig.tetravex.android;

import static ig.tetravex.android.GameplayTest.assertRefused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zenratro.tetravex.R;

import ig.tetravex.android.activities.GameActivity;
import ig.tetravex.android.components.store.AppStateStore;
import ig.tetravex.android.fragments.NewGameDialogFragment;
import ig.tetravex.android.fragments.SettingsDialogFragment;
import ig.tetravex.android.gameplay.Board;
import ig.tetravex.android.gameplay.Tile;
import ig.tetravex.android.skins.Skin;
import ig.tetravex.android.skins.SkinFactory;
import ig.tetravex.android.skins.bw.BWBoardDrawer;
import ig.tetravex.android.skins.classic.ClassicBoardDrawer;
import ig.tetravex.android.skins.colored.ColoredBoardDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SkinsAndDialogsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void skinFactoryMapsEachCodeToItsSkin() {
        // Codes 1, 2 and 3 give the BW, Colored and Classic skins. Code 4 must be refused.
        assertEquals(R.style.BWSkinTheme, new SkinFactory(context, 1).build().getThemeId());
        assertEquals(R.style.ColoredSkinTheme, new SkinFactory(context, 2).build().getThemeId());
        assertEquals(R.style.ClassicSkinTheme, new SkinFactory(context, 3).build().getThemeId());
        assertTrue(new SkinFactory(context, 1).build().getBoardDrawer() instanceof BWBoardDrawer);
        assertTrue(new SkinFactory(context, 2).build().getBoardDrawer() instanceof ColoredBoardDrawer);
        assertTrue(new SkinFactory(context, 3).build().getBoardDrawer() instanceof ClassicBoardDrawer);
        assertRefused(() -> new SkinFactory(context, 4).build());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachSkinDrawsEmptyCellsAndTilesWithNumbersAtTheChosenSize() {
        // Gives the colour of an empty cell for each skin, indexed by skin code minus 1.
        int[] emptyColors = {0xFFCFCFCF, 0xFFBBDEFB, 0xFFD7CCC8};
        for (int skin = 1; skin <= 3; skin++) {
            AppStateStore store = new AppStateStore(context);
            // Each skin is built after the number size is stored, and the test expects it to draw
            // at the size in force when it was built.
            store.setNumberSize(1);
            Bitmap small = draw(new SkinFactory(context, skin).build());
            store.setNumberSize(3);
            Bitmap large = draw(new SkinFactory(context, skin).build());

            // On a 200 x 200 bitmap of a 2x2 board, each cell is 100 px square, so (150,150) falls
            // in the empty bottom-right cell.
            assertEquals(emptyColors[skin - 1], large.getPixel(150, 150));
            // The point (30,10) lies in the top-left cell, which holds the tile, so it must not
            // show the empty colour.
            assertNotEquals(emptyColors[skin - 1], large.getPixel(30, 10));
            // Number size 3 must give more pure-white pixels in the tile's cell than size 1.
            assertTrue(white(large) > white(small));
        }
    }

    @Test
    public void dialogsMapTheirCodesToTheirRadioButtons() {
        // Setup takes the activity through its full lifecycle, so its fragment manager can show
        // dialogs. Idling the looper then runs the pending show transactions before the setters
        // are called.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        SettingsDialogFragment settings = new SettingsDialogFragment();
        settings.show(activity.getSupportFragmentManager(), "settings");
        NewGameDialogFragment newGame = new NewGameDialogFragment();
        newGame.show(activity.getSupportFragmentManager(), "new");
        ShadowLooper.idleMainLooper();

        // Codes 1 to 3 must round-trip for both skin and number size. Codes 4 and 0, just outside
        // that range, are refused below.
        for (int code = 1; code <= 3; code++) {
            settings.setSkin(code);
            assertEquals(code, settings.getSkin());
            settings.setNumberSize(code);
            assertEquals(code, settings.getNumberSize());
        }
        assertRefused(() -> settings.setSkin(4));
        assertRefused(() -> settings.setNumberSize(0));
        // Board sizes 2 to 5 round-trip, and 6 must be refused.
        for (int size = 2; size <= 5; size++) {
            newGame.setBoardSize(size);
            assertEquals(size, newGame.getBoardSize());
        }
        assertRefused(() -> newGame.setBoardSize(6));
    }

    /** A 2x2 board with one tile in its top left cell, drawn at 200 x 200. */
    private static Bitmap draw(Skin skin) {
        Board board = new Board(2);
        board.setTileAt(0, 0, new Tile(8, 9, 7, 6));
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The drawer is given the bitmap's own width and height, so the cell bounds used above
        // hold.
        skin.getBoardDrawer().draw(board, new Canvas(bitmap), 200, 200);
        return bitmap;
    }

    /**
     * Counts opaque white pixels only in the top-left 100 x 100 quarter, which is the tile's cell.
     */
    private static int white(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                count += bitmap.getPixel(x, y) == 0xFFFFFFFF ? 1 : 0;
            }
        }
        return count;
    }
}
