/*
 * Builds a plain-text summary of a finished game and opens the system share chooser for it.
 */
package ig.tetravex.android.components;

import android.content.Context;
import android.content.Intent;

import com.zenratro.tetravex.R;

import ig.tetravex.android.gameplay.GameData;

public class ShareGameResultInvoker {

    private final Context mContext;
    private final GameData mGameData;

    public ShareGameResultInvoker(Context context, GameData gameData) {
        mContext = context;
        mGameData = gameData;
    }

    /**
     * The board size fills two template arguments, followed by the formatted timer; the chooser
     * then offers every installed app that accepts plain text.
     */
    public void invoke() {
        String text = mContext.getString(
                R.string.share_game_result_text,
                mGameData.getSize(),
                mGameData.getSize(),
                mGameData.getTimerString());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        mContext.startActivity(Intent.createChooser(
                intent,
                mContext.getString(R.string.share_game_result_title)));
    }
}
