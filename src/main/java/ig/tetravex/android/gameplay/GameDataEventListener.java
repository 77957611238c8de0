/*
 * Callback that GameData invokes each time a tile change leaves its result board solved.
 */
package ig.tetravex.android.gameplay;

public interface GameDataEventListener {
    void onFinished(GameData gameData);
}
