/*
 * Pairs the classic board drawer, built once per skin from the given context, with its theme.
 */
package ig.tetravex.android.skins.classic;

import android.content.Context;

import com.zenratro.tetravex.R;

import ig.tetravex.android.skins.BoardDrawer;
import ig.tetravex.android.skins.Skin;

public class ClassicSkin implements Skin {
    private final ClassicBoardDrawer mBoardDrawer;

    public ClassicSkin(Context context) {
        mBoardDrawer = new ClassicBoardDrawer(context);
    }

    @Override
    public BoardDrawer getBoardDrawer() {
        return mBoardDrawer;
    }

    @Override
    public int getThemeId() {
        // This is a style resource id, which is applied as a theme.
        return R.style.ClassicSkinTheme;
    }
}
