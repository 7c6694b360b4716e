/*
 * Keeps one process-wide Typeface in a static field; the constructor stores nothing, so instances
 * carry no state.
 */
package fonts;

import android.graphics.Typeface;

/**
 * Holds the custom text font, loaded once from the assets by JallalorUtils.applyCustomFont.
 */
public final class FontManager {

    /**
     * A static field for a shared instance; nothing in this class fills it.
     */
    public static FontManager instance;
    /** The loaded font, or null when it could not be read. */
    public static Typeface typeface;

    /** kind 0: the text font (the only one). */
    public FontManager(int kind) {
    }
}
