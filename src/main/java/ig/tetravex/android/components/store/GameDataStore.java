/*
 * Persists the current game as one JSON string under a single key, using the gameplay writer on
 * save and the matching reader on read; each save replaces the previous game.
 */
package ig.tetravex.android.components.store;

import android.content.Context;
import android.content.SharedPreferences;

import ig.tetravex.android.gameplay.GameData;
import ig.tetravex.android.gameplay.GameDataJsonStringReader;
import ig.tetravex.android.gameplay.GameDataJsonStringWriter;

public class GameDataStore {

    private static final String SHP_NAME = "tetravex.gamedatastore";
    private static final String KEY_GAME_DATA = "GameData";

    private final SharedPreferences mSharedPreferences;

    public GameDataStore(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);
    }

    public void save(GameData gameData) {
        String gameDataStr = new GameDataJsonStringWriter().write(gameData);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_GAME_DATA, gameDataStr);
        editor.commit();
    }

    public GameData read() {
        // When no game was ever saved, the reader receives null, and its own code decides what
        // that yields.
        String gameDataStr = mSharedPreferences.getString(KEY_GAME_DATA, null);
        return new GameDataJsonStringReader().read(gameDataStr);
    }
}
