/*
 * Remembers the last board size and complexity chosen in the new game dialog as a JSON string, so
 * the dialog can start from them next time.
 */
package ig.tetravex.android.components.store;

import android.content.Context;
import android.content.SharedPreferences;

import ig.tetravex.android.data.NewGameConfig;

public class NewGameConfigStore {

    private static final String SHP_NAME = "tetravex.newgameconfigstore";
    private static final String KEY_NEW_GAME_CONFIG = "NewGameConfig";

    private final SharedPreferences mSharedPreferences;

    public NewGameConfigStore(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);
    }

    public void save(NewGameConfig newGameConfig) {
        // A null config stores null, which shared preferences treat as removing the key, so read
        // then yields null again.
        String value = newGameConfig != null ? newGameConfig.toJsonString() : null;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(KEY_NEW_GAME_CONFIG, value);
        editor.commit();
    }

    public NewGameConfig read() {
        String value = mSharedPreferences.getString(KEY_NEW_GAME_CONFIG, null);
        return new NewGameConfig.Parser().parseJsonString(value);
    }
}
