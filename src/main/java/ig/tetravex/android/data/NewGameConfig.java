/*
 * Immutable pair of board size and complexity that round-trips through JSON text such as
 * {"size":4,"complexity":3}; the nested Parser reverses toJsonString.
 */
package ig.tetravex.android.data;

import ig.tetravex.android.components.JsonStringParser;
import ig.tetravex.android.components.JsonStringSerializable;

import org.json.JSONObject;

public class NewGameConfig implements JsonStringSerializable {

    private final int mSize;
    private final int mComplexity;

    public NewGameConfig(int size, int complexity) {
        mSize = size;
        mComplexity = complexity;
    }

    public int getSize() {
        return mSize;
    }

    public int getComplexity() {
        return mComplexity;
    }

    @Override
    public String toJsonString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("size", mSize);
            jsonObject.put("complexity", mComplexity);
            return jsonObject.toString();
        } catch (Exception ex) {
            // JSON errors are rethrown unchecked, so callers need no checked exception handling.
            throw new RuntimeException(ex);
        }
    }

    public static class Parser implements JsonStringParser<NewGameConfig> {
        @Override
        public NewGameConfig parseJsonString(String str) {
            // A null string means nothing is stored and yields null rather than an error; a
            // missing key or malformed text ends in a RuntimeException.
            if (str == null) {
                return null;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int size = jsonObject.getInt("size");
                    int complexity = jsonObject.getInt("complexity");
                    return new NewGameConfig(size, complexity);
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
    }
}
