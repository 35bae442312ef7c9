/*
 * Holds a square emoji image for a text span, loading the drawable resource only on first request
 * and then reusing it.
 */
package com.qualera.neon.leds.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import androidx.core.content.ContextCompat;

final class EmojiDrawableSpan extends DynamicDrawableSpan {
    private final Context context;
    private Drawable drawable;
    private final int resourceId;
    private final int size;

    EmojiDrawableSpan(Context context, int resourceId, int size) {
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
    }

    public Drawable getDrawable() {
        if (this.drawable == null) {
            this.drawable = ContextCompat.getDrawable(this.context, this.resourceId);
            // Bounds from 0 to size make the image size pixels square, e.g. 48 gives 48×48.
            this.drawable.setBounds(0, 0, this.size, this.size);
        }
        return this.drawable;
    }
}
