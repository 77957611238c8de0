/*
 * Drives the splash activity under Robolectric's native graphics mode, so the window background is
 * a real bitmap whose pixels can be read. The first test checks the bitmap's size, a logo-colored
 * corner, and counts of white and dark pixels in the bands where the loading text and lines are
 * drawn. It then advances the main looper to check that MainActivity starts, and the splash
 * finishes, right at three seconds. The second test repeats the size and color checks in
 * landscape.
 */
package com.zenratro.tetravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoaderActivityTest {

    private static final int LOGO_COLOR = 0xFF5C9BD5;

    @Test
    public void splashPaintsTheLogoThenStartsMainActivityAfterThreeSeconds() {
        LoaderActivity activity = Robolectric.buildActivity(LoaderActivity.class).setup().get();

        Bitmap background = ((BitmapDrawable) activity.getWindow().getDecorView().getBackground()).getBitmap();
        // 320 by 470 is the portrait window size under the default qualifiers; the landscape test
        // expects the 470 side as its width.
        assertEquals(320, background.getWidth());
        assertEquals(470, background.getHeight());
        assertEquals(LOGO_COLOR, background.getPixel(1, 1));
        // the white loading text is centred at 60% of the height, the rotate lines below it
        assertTrue(countPixels(background, 0, 230, 320, 282, 0xFFFFFFFF) > 200);
        // The dark lines are looked for only in x 128 to 319, rows 300 to 359, and the color must
        // match exactly.
        assertTrue(countPixels(background, 128, 300, 320, 360, 0xFF333333) > 100);

        // 2900 ms then 100 ms brackets the three-second delay: nothing has started just before it,
        // and the next activity has started once it is reached.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void logoIsCroppedToAWideScreenToo() {
        LoaderActivity activity = Robolectric.buildActivity(LoaderActivity.class).setup().get();

        Bitmap background = ((BitmapDrawable) activity.getWindow().getDecorView().getBackground()).getBitmap();
        // Pixel (468, 318) lies near the bottom-right corner; it only has the logo color if the
        // image fills the wide screen and is cropped rather than shown with bars at its sides.
        assertEquals(470, background.getWidth());
        // the logo covers the whole screen, edges included
        assertEquals(LOGO_COLOR, background.getPixel(1, 1));
        assertEquals(LOGO_COLOR, background.getPixel(468, 318));
    }

    /**
     * Counts pixels equal to color in the half-open rectangle [left, right) by [top, bottom); the
     * match is on the full ARGB value, so an antialiased pixel of a near shade is not counted.
     */
    private static int countPixels(Bitmap bitmap, int left, int top, int right, int bottom, int color) {
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }
}
