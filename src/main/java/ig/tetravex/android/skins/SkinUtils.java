/*
 * Builds the bold, anti-aliased fill paint used for tile numbers. The text size comes from a
 * number-size option and the tile's shorter side, so smaller tiles get smaller labels.
 */
package ig.tetravex.android.skins;

import android.content.Context;
import android.graphics.Paint;

import ig.tetravex.android.components.AndroidUtils;

public class SkinUtils {
    /**
     * Maps a Skins number-size constant to a maximum label size in dp; unknown values throw
     * instead of picking a size.
     */
    private static int getMaxTileLabelFontSize(int numberSize) {
        int fontSize;

        switch (numberSize) {
            case Skins.NUMBER_SIZE_SMALL:
                fontSize = 16;
                break;
            case Skins.NUMBER_SIZE_MEDIUM:
                fontSize = 20;
                break;
            case Skins.NUMBER_SIZE_LARGE:
                fontSize = 24;
                break;
            default:
                throw new RuntimeException("Not supported number size");
        }

        return fontSize;
    }

    public static Paint createTextPaint(Context context, int colorId, int numberSize,
                                        int minSideSize) {
        int maxFontSize = AndroidUtils.dpToPxInt(context, SkinUtils.getMaxTileLabelFontSize(numberSize));

        // Reference tile side of 150 dp converted to pixels; minSideSize is compared against it,
        // so callers pass the shorter tile side in pixels.
        float defaultTileSize = AndroidUtils.dpToPxFloat(context, 150);

        Paint textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(colorId));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        // Tiles smaller than the default size get a proportionally smaller font
        if (minSideSize < defaultTileSize) {
            textPaint.setTextSize(AndroidUtils.dpToPxInt(
                    context,
                    (int) (maxFontSize * minSideSize / defaultTileSize)));
        } else {
            textPaint.setTextSize(AndroidUtils.dpToPxInt(context, maxFontSize));
        }

        return textPaint;
    }
}
