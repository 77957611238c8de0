package ig.tetravex.android.components;

import java.util.Locale;

public class Formatters {
    /**
     * Formats whole seconds as mm:ss, e.g. 75 gives 01:15.
     */
    public static String createTimerString(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
