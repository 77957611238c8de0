/*
 * Holds default values for board side length and complexity for new games.
 */
package ig.tetravex.android.gameplay;

public class GameConstants {
    /**
     * Board side length.
     */
    public static final int DEFAULT_SIZE = 3;
    public static final int DEFAULT_COMPLEXITY = 4;
}
