package com.qualera.neon.leds.keyboard.common;

import android.content.Context;

/**
 * The voice input languages' codes, in the order of the voice language list (English first), so
 * the selected position indexes getLanguageCodes().
 */
public class CandidateSource {
    private static final String[] CODES = {"en", "ar", "bg", "ca", "hr", "cs", "da", "nl", "fr", "fi",
            "ka", "de", "el", "he", "hi", "hu", "id", "it", "ja", "ko", "lt", "ms", "no", "fa", "pl", "pt",
            "ro", "ru", "sr", "es", "sk", "sv", "tl", "th", "tr", "uk", "ur", "vi", "be", "et", "is", "lv"};
    // Languages the speech recognizer has no model for
    private static final String[] NO_SPEECH = {"be"};

    public CandidateSource(Context context) {
    }

    public String[] getLanguageCodes() {
        return CODES;
    }

    public String[] getUnsupportedSpeechLanguages() {
        return NO_SPEECH;
    }
}
