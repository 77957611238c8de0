/*
 * Converts density-independent sizes to pixels and reads screen geometry for layout code; each
 * helper is static and reads current values from the given context or activity window on every
 * call.
 */
package ig.tetravex.android.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Window;
import android.view.WindowManager;

public class AndroidUtils {

    /**
     * Rounds the float result to the nearest pixel, e.g. 10 dp at density 2.625 gives 26.25 and
     * then 26.
     */
    public static int dpToPxInt(Context context, int dp) {
        return Math.round(dpToPxFloat(context, dp));
    }

    public static float dpToPxFloat(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return dp * density;
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static Point getDisplaySize(Context context) {
        Point result = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(result);
        return result;
    }

    /**
     * Measures the visible display frame the activity window is placed in, so the result can be
     * narrower than the full display width that getDisplaySize reports.
     */
    public static int getScreenWidth(Activity activity) {
        Rect dispRect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(dispRect);
        return dispRect.width();
    }
}
