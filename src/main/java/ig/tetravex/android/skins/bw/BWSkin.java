/*
 * Black-and-white skin: it builds one BWBoardDrawer at construction and returns it on every call,
 * along with the BW theme style resource.
 */
package ig.tetravex.android.skins.bw;

import android.content.Context;

import com.zenratro.tetravex.R;

import ig.tetravex.android.skins.BoardDrawer;
import ig.tetravex.android.skins.Skin;

public class BWSkin implements Skin {
    private final BWBoardDrawer mBoardDrawer;

    public BWSkin(Context context) {
        mBoardDrawer = new BWBoardDrawer(context);
    }

    @Override
    public BoardDrawer getBoardDrawer() {
        return mBoardDrawer;
    }

    @Override
    public int getThemeId() {
        return R.style.BWSkinTheme;
    }

}
