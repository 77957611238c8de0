package ig.tetravex.android.gameplay;

public class GameConstants {
    /**
     * Board side length; the name is used as it stands.
     */
    public static final int DEAULT_SIZE = 3;
    /**
     * Through createNewGame this gives six distinct edge values.
     */
    public static final int DEFAULT_COMPLEXITY = 4;
}
