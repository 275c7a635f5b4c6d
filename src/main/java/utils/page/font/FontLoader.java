/*
 * Supplies a Typeface for each kind of text in the app. Every method ignores its Context and
 * returns one of the platform's shared constants, so no call can fail and a null Context is
 * accepted. Titles and loadBoldFont get DEFAULT_BOLD, and most other text gets DEFAULT.
 */
package utils.page.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * No font file ships with the app, so each kind of text gets a system typeface. None of these
 * may throw: ScrollTextPage ends the process on any exception while styling.
 */
public final class FontLoader {
    public static Typeface getTitleTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getTextTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface getTafsirTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface getHelpTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface getAboutTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface getFont(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface loadTextFont(Context context) {
        return Typeface.DEFAULT;
    }

    /**
     * The only monospace choice: every digit is drawn with the same width.
     */
    public static Typeface loadNumberFont(Context context) {
        return Typeface.MONOSPACE;
    }

    public static Typeface loadBoldFont(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
