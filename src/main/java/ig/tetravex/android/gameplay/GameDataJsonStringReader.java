/*
 * Rebuilds a GameData from the JSON text that GameDataJsonStringWriter produces: the top-level
 * size, timer and finished fields, plus the buffer and result boards. Each board holds its size
 * and an array of rows whose entries are tile objects or null.
 */
package ig.tetravex.android.gameplay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDataJsonStringReader {

    public GameData read(String json) {
        // Null text yields null, and any parse failure or missing key is rethrown wrapped in a
        // RuntimeException.
        if(json == null) return null;

        try {
            JSONObject obj = new JSONObject(json);
            int size = obj.getInt("size");
            int timer = obj.getInt("timer");
            boolean finished = obj.getBoolean("finished");
            Board bufferBoard = readBoard(obj.getJSONObject("buffer"));
            Board resultBoard = readBoard(obj.getJSONObject("result"));

            // The restored timer stays stopped until start is called.
            return new GameData(size, bufferBoard, resultBoard, timer, finished);
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private Board readBoard(JSONObject obj) throws JSONException {
        int size = obj.getInt("size");
        Board result = new Board(size);
        JSONArray tiles = obj.getJSONArray("tiles");
        for(int i=0; i<size; i++) {
            JSONArray row = tiles.getJSONArray(i);
            for(int j=0; j<size; j++) {
                // A null entry restores an empty cell; the events that setTileAt fires reach no
                // one, because the new board has no listeners yet.
                if(row.isNull(j))
                    result.setTileAt(j, i, null);
                else
                    result.setTileAt(j, i, readTile(row.getJSONObject(j)));
            }
        }
        return result;
    }

    private Tile readTile(JSONObject obj) throws JSONException {
        int left = obj.getInt("left");
        int top = obj.getInt("top");
        int right = obj.getInt("right");
        int bottom = obj.getInt("bottom");
        return new Tile(left, top, right, bottom);
    }
}
