/*
 * Pairs a board painter with the theme style resource the skin uses.
 */
package ig.tetravex.android.skins;

public interface Skin {
    BoardDrawer getBoardDrawer();

    int getThemeId();
}
