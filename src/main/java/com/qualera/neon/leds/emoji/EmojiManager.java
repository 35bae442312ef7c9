package com.qualera.neon.leds.emoji;

import android.content.Context;
import android.text.Spannable;

/**
 * Where emoji in a text would be drawn as images. The app has no table from emoji to images: the
 * views that show emoji text are used only where the system font draws emoji itself
 * (KeyboardSettings.emojiSupport), so the text is left as it is.
 */
final class EmojiManager {
    private EmojiManager() {
    }

    /**
     * Also called from TextView's constructor, before the view has read its emoji size (size 0).
     */
    static void addEmojis(Context context, Spannable text, int size) {
    }
}
