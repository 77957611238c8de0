/*
 * Keeps app-wide preferences, namely the skin, the number size and whether the app was rated, in a
 * private shared-preferences file so they survive restarts; each setter writes one key, and each
 * getter falls back to a fixed default when its key is absent.
 */
package ig.tetravex.android.components.store;

import android.content.Context;
import android.content.SharedPreferences;

import ig.tetravex.android.skins.Skins;

public class AppStateStore {

    private static final String SHP_NAME = "tetravex.appstatestore";
    private static final String KEY_SKIN = "Skin";
    private static final String KEY_NUMBER_SIZE = "NumberSize";
    private static final String KEY_APP_RATED = "AppRated";

    private final SharedPreferences mSharedPreferences;

    public AppStateStore(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHP_NAME, Context.MODE_PRIVATE);
    }

    public void setSkin(int skin) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(KEY_SKIN, skin);
        // commit writes to storage before returning; its boolean success result is not checked.
        editor.commit();
    }

    public int getSkin() {
        // Colored is the default skin
        return mSharedPreferences.getInt(KEY_SKIN, Skins.SKIN_COLORED);
    }

    public void setNumberSize(int numberSize) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(KEY_NUMBER_SIZE, numberSize);
        editor.commit();
    }

    public int getNumberSize() {
        // Medium is the default number size
        return mSharedPreferences.getInt(KEY_NUMBER_SIZE, Skins.NUMBER_SIZE_MEDIUM);
    }

    public void setAppRated(boolean appRated) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(KEY_APP_RATED, appRated);
        editor.commit();
    }

    public boolean isAppRated() {
        // Stays false until setAppRated(true) has been stored, which keeps the rate button visible
        // in the game finished dialog.
        return mSharedPreferences.getBoolean(KEY_APP_RATED, false);
    }
}
