/*
 * Serializes a GameData to JSON text that GameDataJsonStringReader reads back, covering size,
 * timer, finished and both boards. Each board stores its size and its tiles as an array of rows
 * indexed by y, with each row indexed by x. Empty cells become null and tiles become objects with
 * left, top, right and bottom values.
 */
package ig.tetravex.android.gameplay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDataJsonStringWriter {

    public String write(GameData gameData) {
        if(gameData == null) return null;

        try {
            JSONObject obj = new JSONObject();
            obj.put("size", gameData.getSize());
            // getTimer includes the running interval, so a saved game resumes with the seconds
            // already played.
            obj.put("timer", gameData.getTimer());
            obj.put("buffer", writeBoard(gameData.getBufferBoard()));
            obj.put("result", writeBoard(gameData.getResultBoard()));
            obj.put("finished", gameData.isFinished());

            return obj.toString();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private JSONObject writeBoard(Board board) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("size", board.getSize());
        JSONArray tiles = new JSONArray();
        for(int i=0; i<board.getSize(); i++) {
            JSONArray row = new JSONArray();
            for(int j=0; j<board.getSize(); j++) {
                Tile tile = board.getTileAt(j, i);
                if(tile == null)
                    row.put(null);
                else
                    row.put(writeTile(tile));
            }
            tiles.put(row);
        }
        result.put("tiles", tiles);
        return result;
    }

    private JSONObject writeTile(Tile tile) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("left", tile.getLeft());
        result.put("top", tile.getTop());
        result.put("right", tile.getRight());
        result.put("bottom", tile.getBottom());
        return result;
    }
}
