/*
 * Pairs the coloured board drawer, built once per skin from the given context, with its theme.
 */
package ig.tetravex.android.skins.colored;

import android.content.Context;

import com.zenratro.tetravex.R;

import ig.tetravex.android.skins.BoardDrawer;
import ig.tetravex.android.skins.Skin;

public class ColoredSkin implements Skin {
    private final ColoredBoardDrawer mBoardDrawer;

    public ColoredSkin(Context context) {
        mBoardDrawer = new ColoredBoardDrawer(context);
    }

    @Override
    public BoardDrawer getBoardDrawer() {
        return mBoardDrawer;
    }

    @Override
    public int getThemeId() {
        // This is a style resource id, which is applied as a theme.
        return R.style.ColoredSkinTheme;
    }
}
