package label;

import android.graphics.Typeface;

/**
 * Font styles of a TextLabel. They are ints (a caller passes 0 for the default), and each is the
 * Typeface style that the label's paint takes.
 */
public final class FontStyles {
    public static final int DEFAULT = Typeface.NORMAL;
    public static final int TITLE = Typeface.BOLD;
    public static final int LABEL = Typeface.BOLD;

    private FontStyles() {
    }
}
