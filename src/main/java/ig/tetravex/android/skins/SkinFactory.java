/*
 * Turns a skin constant from Skins into a new Skin built with the stored context. Each build call
 * creates fresh skin and drawer objects rather than reusing earlier ones.
 */
package ig.tetravex.android.skins;

import android.content.Context;

import ig.tetravex.android.skins.bw.BWSkin;
import ig.tetravex.android.skins.classic.ClassicSkin;
import ig.tetravex.android.skins.colored.ColoredSkin;

public class SkinFactory {
    private final Context mContext;
    private final int mSkin;

    public SkinFactory(Context context, int skin) {
        mContext = context;
        mSkin = skin;
    }

    public Skin build() {
        Skin skin;

        switch (mSkin) {
            case Skins.SKIN_CLASSIC:
                skin = new ClassicSkin(mContext);
                break;
            case Skins.SKIN_COLORED:
                skin = new ColoredSkin(mContext);
                break;
            case Skins.SKIN_BW:
                skin = new BWSkin(mContext);
                break;
            // Any value other than the three Skins skin ids fails at once with a RuntimeException
            // instead of falling back to a default skin.
            default:
                throw new RuntimeException("Not supported skin");
        }

        return skin;
    }

}
