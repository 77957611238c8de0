/*
 * Wraps a single skin number with the same JSON round trip as the new game config, written as
 * {"skin":N} and read back by the nested Parser.
 */
package ig.tetravex.android.data;

import ig.tetravex.android.components.JsonStringParser;
import ig.tetravex.android.components.JsonStringSerializable;

import org.json.JSONObject;

public class SettingsConfig implements JsonStringSerializable {

    /** Black-white skin */
    public static final int SKIN_SIMPLE = 1;

    /**
     * Skin number kept exactly as given; no check against the known skin values is made here.
     */
    private final int mSkin;

    public SettingsConfig(int skin) {
        mSkin = skin;
    }

    public int getSkin() {
        return mSkin;
    }

    @Override
    public String toJsonString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("skin", mSkin);
            return jsonObject.toString();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static class Parser implements JsonStringParser<SettingsConfig> {

        @Override
        public SettingsConfig parseJsonString(String str) {
            // Null input returns null; text without an integer skin field raises a
            // RuntimeException that wraps the JSON error.
            if (str == null) {
                return null;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int skin = jsonObject.getInt("skin");
                    return new SettingsConfig(skin);
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
    }
}
