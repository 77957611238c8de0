/*
 * Callback that Board invokes after each tile assignment, passing itself.
 */
package ig.tetravex.android.gameplay;

public interface BoardEventListener {
    void onChanged(Board board);
}
