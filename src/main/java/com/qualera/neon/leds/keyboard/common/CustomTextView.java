/*
 * Adds nothing to TextView: the three constructors pass straight to the matching superclass ones,
 * so the view can be created in code or inflated from XML, with or without a default style
 * attribute.
 */
package com.qualera.neon.leds.keyboard.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the app's toasts and dialogs.
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
