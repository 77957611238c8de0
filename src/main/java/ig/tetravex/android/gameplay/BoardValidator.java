/*
 * Reports whether a board is both full and solved. It scans in row-major order and returns false
 * at the first empty cell, at a left face that differs from the left neighbour's right face, or at
 * a top face that differs from the upper neighbour's bottom face.
 */
package ig.tetravex.android.gameplay;

public class BoardValidator {
    private final Board mBoard;

    public BoardValidator(Board board) {
        if(board == null) throw new IllegalArgumentException("board");
        mBoard = board;
    }

    public boolean isValid() {
        for(int i=0; i<mBoard.getSize(); i++) {
            for(int j=0; j<mBoard.getSize(); j++) {
                Tile tile = mBoard.getTileAt(j, i);
                if(
                        tile == null ||
                        (j > 0 && tile.getLeft() != mBoard.getTileAt(j-1, i).getRight()) ||
                        (i > 0 && tile.getTop() != mBoard.getTileAt(j, i-1).getBottom())
                    )
                {
                    return false;
                }
            }
        }
        return true;
    }
}
