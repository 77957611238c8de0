/*
 * Run as a JUnit test, it asks the package manager for this package's launcher activities. For
 * each one it builds the activity from a launcher intent, waits two seconds of looper time,
 * renders the window to a bitmap, waits one more second and follows any activity it started,
 * rendering that one too. Rendering first clears ended animations so the snapshot shows their
 * final state; save writes each bitmap as a PNG under target and prints its path.
 */
package com.zenratro.tetravex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command, not a test: starts each launcher activity of the manifest as the launcher
 * does, lets its splash hand over, prints which activity then shows and writes PNGs of both
 * screens under target/. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0)) {
            // setClassName makes the launcher intent explicit for this activity, keeping its
            // action and category.
            Intent intent = new Intent(launch).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Activity splash = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            String name = splash.getClass().getSimpleName();
            // The splash is drawn at two seconds, and the next second takes the looper past the
            // three-second mark before the started intent is read.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            save(render(splash), name);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            Intent next = shadowOf(splash).getNextStartedActivity();
            // A launcher activity that started nothing is reported and skipped.
            if (next == null) {
                System.out.println(name + " started nothing after 3 seconds");
                continue;
            }
            Activity shown = Robolectric.buildActivity(activityClass(next), next).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            System.out.println(name + " -> " + shown.getClass().getSimpleName()
                    + (splash.isFinishing() ? " (splash finished)" : " (splash still open)"));
            save(render(shown), shown.getClass().getSimpleName());
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static Bitmap render(Activity activity) {
        View root = activity.getWindow().getDecorView();
        clearEndedAnimations(root);
        // The root must already be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A view drawn outside a frame gets drawing time 0, before its animation began, so a played
     * animation would draw its first step; it is dropped instead.
     */
    private static void clearEndedAnimations(View view) {
        if (view.getAnimation() != null && view.getAnimation().hasEnded()) {
            view.clearAnimation();
        }
        // Recurses through every child so nested views lose ended animations too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clearEndedAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(Bitmap bitmap, String name) throws Exception {
        // FileOutputStream throws FileNotFoundException if the target directory does not exist;
        // the quality 100 does not matter for PNG, which is lossless.
        File file = new File("target", name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
