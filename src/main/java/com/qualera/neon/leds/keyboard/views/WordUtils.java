package com.qualera.neon.leds.keyboard.views;

import android.content.Context;
import android.graphics.Paint;

/**
 * Text checks for the keyboard view.
 */
final class WordUtils {
    private WordUtils() {
    }

    /**
     * Whether the device's fonts can draw the text (one glyph, such as a fancy letter), so a key
     * shows it rather than an empty box.
     */
    static boolean isAllowed(Context context, String text) {
        return new Paint().hasGlyph(text);
    }
}
