package ig.tetravex.android.gameplay;

public class BoardUtils {
    /**
     * False for a null position or one off the board.
     */
    public static boolean isValidTilePosition(Board board, TilePosition tp) {
        return tp != null
                && tp.getX() >= 0 && tp.getX() < board.getSize()
                && tp.getY() >= 0 && tp.getY() < board.getSize();
    }
}
