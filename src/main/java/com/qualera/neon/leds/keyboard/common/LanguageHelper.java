package com.qualera.neon.leds.keyboard.common;

import android.content.Context;

import app.keyboard.config.KeyboardSettings;

/**
 * Tells the input method which language voice input is set to.
 */
public class LanguageHelper {
    public LanguageHelper(Context context) {
    }

    /** The voice input language's code, e.g. "en". */
    public String getCurrentLanguage() {
        return KeyboardSettings.speakLangCode;
    }
}
