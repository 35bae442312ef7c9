package com.qualera.neon.leds.keyboard.common;

/**
 * Limits of voice input.
 */
public final class SpeechConstants {
    // Silent (negative) level readings allowed in one listening session before it ends with a
    // no-speech error: a few seconds at the recognizer's rate of about ten readings a second.
    public static final int MAX_RETRIES = 40;

    private SpeechConstants() {
    }
}
