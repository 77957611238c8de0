/*
 * Checks SplashActivity's timed handoff. The logo and title fade in, the logo is sized from the
 * screen width, and exactly three seconds after creation the activity opens GameActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes itself. The delay is measured from the uptime recorded at
 * creation, because showing the window moves Robolectric's clock. A second activity is then built
 * on a wider screen to check the logo's size there.
 */
package ig.tetravex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.zenratro.tetravex.R;

import ig.tetravex.android.activities.GameActivity;
import ig.tetravex.android.activities.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void fadesInASizedLogoThenStartsGameActivityAfterThreeSeconds() {
        // Only create runs at first, so the animations set up at that point are checked before the
        // window shows.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity activity = controller.get();
        View logo = activity.findViewById(R.id.splash_activity_logo_image);
        assertTrue(logo.getAnimation() instanceof AlphaAnimation);
        assertTrue(activity.findViewById(R.id.splash_activity_title_text).getAnimation() instanceof AlphaAnimation);
        long created = SystemClock.uptimeMillis();
        // Robolectric plays the fade-in when the window shows, which moves its clock on.
        controller.start().resume().visible();
        // 320 px wide: the width less 100 px
        assertEquals(220, logo.getWidth());
        // The logo is square, so its height equals its width.
        assertEquals(220, logo.getHeight());

        // The looper is moved to 2900 ms after creation, counted from the recorded time rather
        // than from the current time. Nothing may have started by then.
        ShadowLooper.idleMainLooper(created + 2900 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The extra 100 ms reaches 3000 ms, when the handoff must have happened.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());

        // On a 700 x 900 dp screen the logo comes out 512 px wide instead of the width less 100.
        RuntimeEnvironment.setQualifiers("w700dp-h900dp");
        View wideLogo = Robolectric.buildActivity(SplashActivity.class).setup().get()
                .findViewById(R.id.splash_activity_logo_image);
        assertEquals(512, wideLogo.getWidth());
    }
}
